/*
 * Binds ZiXunTouTiao items to item_shuju rows that show the title, a view count and a 300x200
 * thumbnail. Next to these it shows the play icon, a type-name label or the item's own type logo.
 * Only the Context constructor sets the inflater and context that getView needs; the no-argument
 * constructor leaves both null. Rows are reused through a ViewHolder stored in the view's tag.
 */
package com.example.copytencenlol.Adapter.Home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.entity.Home.ZiXunTouTiao;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.codeboy.android.aligntextview.AlignTextView;

public class VideoAndAllAdapter extends BaseAdapter {

	public VideoAndAllAdapter() {
	}

	public void setList(List<ZiXunTouTiao> list) {
		this.list = list;
	}
	
	/**
	 * Null until setList is called; getCount reports 0 in that state.
	 */
	List<ZiXunTouTiao> list = null;
	// 将views注入的填充器
	LayoutInflater inflater;

	public VideoAndAllAdapter(Context context) {
		super();
		myContext = context;
		inflater = LayoutInflater.from(myContext);
		bitmapUtils = Utils.getInstance();
	}

	Context myContext = null;

	public static class ViewHolder {
		AlignTextView Title;
		TextView longTitle;
		TextView typeName;
		TextView clickNum;
		TextView tv_clickNumLeftText;
		ImageView Logo;
		ImageView typeLogo;
		LinearLayout ll_typeName;
		LinearLayout ll_typeLogo;
		RelativeLayout textLeft;
		RelativeLayout textEnd;
	}

	ViewHolder holder = null;

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	BitmapUtils bitmapUtils;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		// On first use the row is inflated and its child views are cached in a new holder; later
		// calls for a recycled row read that holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shuju, null);
			holder = new ViewHolder();
			holder.Logo = (ImageView) convertView.findViewById(R.id.iv_Logo);
			holder.Title = (AlignTextView) convertView.findViewById(R.id.tv_title);
			holder.typeLogo = (ImageView) convertView.findViewById(R.id.iv_typeLogo);
			holder.typeName = (TextView) convertView.findViewById(R.id.tv_typeName);
			holder.tv_clickNumLeftText = (TextView) convertView.findViewById(R.id.tv_clickNumLeftText);
			holder.ll_typeLogo = (LinearLayout) convertView.findViewById(R.id.ll_typeLogo);
			holder.textLeft = (RelativeLayout) convertView.findViewById(R.id.tv_clickNumLeft);
			holder.textEnd = (RelativeLayout) convertView.findViewById(R.id.tv_clickNumRL);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZiXunTouTiao touTiao = list.get(position);
		holder.Title.setText(touTiao.getLongTitle());
		holder.tv_clickNumLeftText.setText(touTiao.getClickNum() + "人浏览");
		holder.Logo.setTag(touTiao.getLitpic());
		// The thumbnail is requested for every row, with no null check on the URL, unlike the
		// checks made in TouTiaoAdapter.
		Picasso.with(myContext).load(touTiao.getLitpic()).config(Bitmap.Config.RGB_565)
				.resize(300,200).centerCrop()
				.into(holder.Logo);
		// getTypeLogo() is compared as a resource id, so only an item whose logo id equals
		// R.mipmap.play takes this branch. Every other item is decided by its type name.
		if (touTiao.getTypeLogo() == R.mipmap.play) {
			// 播放图标表示视频
			holder.typeLogo.setVisibility(View.VISIBLE);
			holder.typeLogo.setImageResource(touTiao.getTypeLogo());
			holder.tv_clickNumLeftText.setText(touTiao.getClickNum() + "人浏览");
			holder.typeName.setVisibility(View.GONE);
		}else if(touTiao.getTypeName()!=null&&!touTiao.getTypeName().equals(" ")&&
				touTiao.getTypeName() !=""&&touTiao.getTypeName()!=" "&&
				!touTiao.getTypeName().equals("")){
			// Reached only when the type name is neither null, empty nor a single space.
			holder.typeName.setText(touTiao.getTypeName());
			holder.typeName.setVisibility(View.VISIBLE);
			holder.tv_clickNumLeftText.setText(touTiao.getClickNum() + "人浏览");
			holder.typeLogo.setVisibility(View.GONE);
		}else {
			// Fallback: a missing or blank type name shows the item's type logo instead of the label.
			holder.typeName.setVisibility(View.GONE);
			holder.typeLogo.setVisibility(View.VISIBLE);
			holder.typeLogo.setImageResource(touTiao.getTypeLogo());
			holder.tv_clickNumLeftText.setText(touTiao.getClickNum() + "人浏览");

		}
		return convertView;
	}
}
