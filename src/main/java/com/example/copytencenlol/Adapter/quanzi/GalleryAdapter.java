/*
 * Fills a RecyclerView row with small round avatars of the users in a list of DetailsRatelog
 * entries. The caller sets the list and the row width through setters before binding. Once the
 * list holds seven or more entries, each avatar is narrowed to fit the row. Only the first seven
 * positions are visible.
 */
package com.example.copytencenlol.Adapter.quanzi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.copytencenlol.R;
import com.example.copytencenlol.entity.Details.DetailsRatelog;
import com.example.copytencenlol.view.CircleImageView;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>
{
	private Context myContext;
	private LayoutInflater mInflater;
	private List<DetailsRatelog> mDatas;

	public void setmDatas(List<DetailsRatelog> mDatas) {
		this.mDatas = mDatas;
	}
	/**
	 * Must be set before binding; left at 0, it would give the avatars zero width once the list
	 * reaches seven entries.
	 */
	public void setmDZRecycleviewWidth(int mDZRecycleviewWidth) {
		this.mDZRecycleviewWidth = mDZRecycleviewWidth;
	}
	private int mDZRecycleviewWidth;

	public GalleryAdapter(Context context)
	{

		myContext=context;

		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount()
	{
		return mDatas==null?0:mDatas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		View view = mInflater.inflate(
				R.layout.activity_index_gallery_item, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.mImg = (CircleImageView) view
				.findViewById(R.id.dianzan_img);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int i)
	{
		// Each avatar is one eighth of the row, so an 800-pixel row gives 100-pixel avatars.
		if (mDatas.size()>=7){
			ViewGroup.LayoutParams params = viewHolder.mImg
					.getLayoutParams();
			params.width = mDZRecycleviewWidth/8;
			viewHolder.mImg.setLayoutParams(params);
		}
		// only the first six avatars are shown, the seventh slot is a "more" button
		if (i<=6){
			viewHolder.mImg.setVisibility(View.VISIBLE);
			if (i==6){
				// Position 6 always shows the more button, whatever its entry holds.
				viewHolder.mImg.setImageResource(R.mipmap.button_more);
			}else {
				Glide.with(myContext).load("http://uc.tuwan.com/avatar.php?uid=+" +mDatas.get(i).getUid() +"+&size=small&random=1").diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.mImg);
			}
		}else {
			// Later positions still count in getItemCount and are bound, but take no space.
			viewHolder.mImg.setVisibility(View.GONE);
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		CircleImageView mImg;

		public ViewHolder(View itemView)
		{
			super(itemView);
		}
	}
}
