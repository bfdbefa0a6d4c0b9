/*
 * Binds a list of ZiXunTouTiao items to rows inflated from item_shuju. For each item it shows
 * either a three-picture block (rl_threePic) or a single-picture block (rl_zhengChang). setList
 * supplies the data and getCount reports 0 until it does. getView reuses rows through a ViewHolder
 * kept in the view's tag. It then branches first on getShowtype() == 1 and otherwise on getType()
 * being "all", "video" or "pic". All images load through Picasso, decoded as RGB_565 and
 * center-cropped to a fixed size, and any exception while binding is caught and logged.
 */
package com.example.copytencenlol.Adapter.Home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.copytencenlol.R;
import com.example.copytencenlol.entity.Home.ZiXunTouTiao;
import com.example.copytencenlol.entity.searchEntity.SearchShowitem;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.codeboy.android.aligntextview.AlignTextView;

public class TouTiaoAdapter extends BaseAdapter {

	/**
	 * Null until setList is called; setList keeps the caller's list object itself and sends no
	 * change notification, so the caller must refresh the list view afterwards.
	 */
	private List<ZiXunTouTiao> list;

	public void setList(List<ZiXunTouTiao> list) {
		this.list = list;
	}
	// 将views注入的填充器
	LayoutInflater inflater;

	/**
	 * The context is needed later for color resources and as the Picasso context; the inflater is
	 * derived from it once here.
	 */
	public TouTiaoAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	private Context mContext;

	public static class ViewHolder {
		AlignTextView Title;
		TextView typeName;
		TextView clickNum;
		TextView tv_clickNumLeftText;
		ImageView Logo;
		ImageView typeLogo;
		RelativeLayout rl_threePic;
		RelativeLayout rl_zhengChang;
		TextView tv_threePicTitle;
		ImageView iv_threePic_1;
		ImageView iv_threePic_2;
		ImageView iv_threePic_3;
		TextView tv_searchClick;

	}

	/**
	 * Overwritten at the start of every getView call, so between calls its value is not used; it
	 * only names the current row's holder.
	 */
	ViewHolder holder = new ViewHolder();

	@Override
	public int getCount() {
		// Returning 0 for a null list lets the adapter be attached before any data has arrived.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the row order rather than the item.
		return position;
	}

	BitmapUtils bitmapUtils;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		// A fresh row is inflated and every child view is looked up once; a recycled row takes its
		// cached holder from the tag instead. Inflating with a null parent means the root's
		// layout_ attributes from XML are not applied.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_shuju, null);
			//取出所有的控件
			holder.Logo = (ImageView) convertView.findViewById(R.id.iv_Logo);
			holder.Title = (AlignTextView) convertView.findViewById(R.id.tv_title);
			holder.typeLogo = (ImageView) convertView.findViewById(R.id.iv_typeLogo);
			holder.typeName = (TextView) convertView.findViewById(R.id.tv_typeName);
			holder.clickNum = (TextView) convertView.findViewById(R.id.tv_clickNum);
			holder.tv_clickNumLeftText = (TextView) convertView.findViewById(R.id.tv_clickNumLeftText);
			holder.rl_threePic = (RelativeLayout) convertView.findViewById(R.id.rl_threePic);
			holder.rl_zhengChang = (RelativeLayout)convertView.findViewById(R.id.zhengChang);
			holder.tv_threePicTitle = (TextView) convertView
					.findViewById(R.id.tv_threePicTitle);
			holder.iv_threePic_1 = (ImageView) convertView.findViewById(R.id.iv_threePic_1);
			holder.iv_threePic_2 = (ImageView) convertView.findViewById(R.id.iv_threePic_2);
			holder.iv_threePic_3 = (ImageView) convertView.findViewById(R.id.iv_threePic_3);
			holder.tv_searchClick = (TextView) convertView
					.findViewById(R.id.tv_searchClick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ZiXunTouTiao touTiao = list.get(position);
		Log.i("sadfghj",""+list.size());
		// Items marked as clicked get their title drawn in clickColor.
		if (touTiao.isClickThis() == true) {
			holder.Title.setTextColor(mContext.getResources().getColor(R.color.clickColor));
		}

		// The type-name label starts hidden on every bind, and the count label's color is reset
		// here too. Of the branches below, only "all" with a non-empty type name and a single
		// picture makes the label visible again.
		holder.typeName.setVisibility(View.GONE);
		holder.tv_clickNumLeftText.setTextColor(Color.parseColor("#9c9c9c"));
		// A throw anywhere below, for example getType() or getTypeName() returning null before
		// equals is called, is only logged, and the row is returned with whatever was bound before
		// the throw.
		try{

			// Showtype 1 takes precedence over getType(), and every picture in this branch is
			// sized 300x200.
			if(touTiao.getShowtype() == 1){
				//代表有三张图片
				if(touTiao.getShowitem() != null&&touTiao.getShowitem().size() > 2){
					// Indexes 0, 1 and 2 are read below; fewer than three pictures take the
					// single-picture row.
					holder.tv_threePicTitle.setText(touTiao.getLongTitle());
					holder.rl_threePic.setVisibility(View.VISIBLE);
					holder.rl_zhengChang.setVisibility(View.GONE);
					// In the three-picture block the view count goes to tv_searchClick; the
					// single-picture block uses tv_clickNumLeftText instead.
					holder.tv_searchClick.setText(touTiao.getClickNum()+"人浏览");
					List<SearchShowitem> ssw = touTiao.getShowitem();
					// centerCrop scales a picture to cover the whole 300x200 box and trims the
					// overflow. For example, a 600x300 source is scaled by 2/3 to 400x200, then 50
					// pixels are cut from each side. In RGB_565 that bitmap takes 300*200*2 =
					// 120,000 bytes.
					Picasso.with(mContext).load(ssw.get(0).getPic()).config(Bitmap.Config.RGB_565)
							.resize(300,200).centerCrop()
							.into(holder.iv_threePic_1);
					Picasso.with(mContext).load(ssw.get(1).getPic()).config(Bitmap.Config.RGB_565)
							.resize(300,200).centerCrop()
							.into(holder.iv_threePic_2);
					Picasso.with(mContext).load(ssw.get(2).getPic()).config(Bitmap.Config.RGB_565)
							.resize(300,200).centerCrop()
							.into(holder.iv_threePic_3);

				}else {
					holder.rl_threePic.setVisibility(View.GONE);
					holder.rl_zhengChang.setVisibility(View.VISIBLE);
					holder.Title.setText(touTiao.getLongTitle());
					holder.typeLogo.setVisibility(View.GONE);
					holder.tv_clickNumLeftText.setText(touTiao.getClickNum()+"人浏览");
					// When there is no little picture, no load is started, and Logo keeps whatever
					// image the view already held.
					if (touTiao.getLitpic() != null && touTiao.getLitpic() != "") {
						Picasso.with(mContext).load(touTiao.getLitpic()).config(Bitmap.Config.RGB_565)
								.resize(300,200).centerCrop()
								.into(holder.Logo);
					}
				}
			}else{
				// For type "all", the first and third of the three pictures are sized 640x440 and
				// the middle one 300x200.
				if(touTiao.getType().equals("all")){
					//代表有三张图片
					if(touTiao.getShowitem() != null&&touTiao.getShowitem().size() > 2){
						holder.tv_threePicTitle.setText(touTiao.getLongTitle());
						holder.rl_threePic.setVisibility(View.VISIBLE);
						holder.rl_zhengChang.setVisibility(View.GONE);
						holder.tv_searchClick.setText(touTiao.getClickNum()+"人浏览");
						List<SearchShowitem> ssw = touTiao.getShowitem();
						Picasso.with(mContext).load(ssw.get(0).getPic()).config(Bitmap.Config.RGB_565)
								.resize(640,440).centerCrop()
								.into(holder.iv_threePic_1);
						Picasso.with(mContext).load(ssw.get(1).getPic()).config(Bitmap.Config.RGB_565)
								.resize(300,200).centerCrop()
								.into(holder.iv_threePic_2);
						Picasso.with(mContext).load(ssw.get(2).getPic()).config(Bitmap.Config.RGB_565)
								.resize(640,440).centerCrop()
								.into(holder.iv_threePic_3);

					}else {
						holder.rl_threePic.setVisibility(View.GONE);
						holder.rl_zhengChang.setVisibility(View.VISIBLE);
						// An empty type name is still set on the label but kept hidden; any other
						// name is shown at 185. The type logo is hidden in both cases.
						if(touTiao.getTypeName().equals("")){
							holder.typeName.setText(touTiao.getTypeName());
							holder.typeLogo.setVisibility(View.GONE);
							holder.Title.setText(touTiao.getLongTitle());
							holder.tv_clickNumLeftText.setText(touTiao.getClickNum()+"人浏览");
							holder.typeName.setVisibility(View.GONE);
							if (touTiao.getLitpic() != null && touTiao.getLitpic() != "") {
								Picasso.with(mContext).load(touTiao.getLitpic()).config(Bitmap.Config.RGB_565)
										.resize(640,440).centerCrop()
										.into(holder.Logo);
							}
						}else {
							holder.typeName.setText(touTiao.getTypeName());
							holder.typeLogo.setVisibility(View.GONE);
							holder.Title.setText(touTiao.getLongTitle());
							holder.tv_clickNumLeftText.setText(touTiao.getClickNum()+"人浏览");
							holder.typeName.setVisibility(View.VISIBLE);
							if (touTiao.getLitpic() != null && touTiao.getLitpic() != "") {
								Picasso.with(mContext).load(touTiao.getLitpic()).config(Bitmap.Config.RGB_565)
										.resize(640,440).centerCrop()
										.into(holder.Logo);
							}
						}
					}
				}else if(touTiao.getType().equals("video")){
					// Video rows always use the single-picture block with the play icon in
					// typeLogo. The type name is written to the label but hidden again at 206.
					holder.rl_threePic.setVisibility(View.GONE);
					holder.rl_zhengChang.setVisibility(View.VISIBLE);
					holder.typeLogo.setVisibility(View.VISIBLE);
					holder.typeLogo.setImageResource(R.mipmap.play);
					holder.typeName.setText(touTiao.getTypeName());
					holder.Title.setText(touTiao.getLongTitle());
					holder.tv_clickNumLeftText.setText(touTiao.getClickNum()+"人浏览");
					if (touTiao.getLitpic() != null && touTiao.getLitpic() != "") {
						Picasso.with(mContext).load(touTiao.getLitpic()).config(Bitmap.Config.RGB_565)
								.resize(640,440).centerCrop()
								.into(holder.Logo);
					}
					holder.typeName.setVisibility(View.GONE);
				}else if(touTiao.getType().equals("pic")){
					//代表有三张图片
					if(touTiao.getShowitem() != null&&touTiao.getShowitem().size() > 2){
						// The "pic" layout matches the showtype-1 one, except that the type-name
						// label is also hidden.
						holder.tv_threePicTitle.setText(touTiao.getLongTitle());
						holder.rl_threePic.setVisibility(View.VISIBLE);
						holder.rl_zhengChang.setVisibility(View.GONE);
						holder.tv_searchClick.setText(touTiao.getClickNum()+"人浏览");
						List<SearchShowitem> ssw = touTiao.getShowitem();
						Picasso.with(mContext).load(ssw.get(0).getPic()).config(Bitmap.Config.RGB_565)
								.resize(300,200).centerCrop()
								.into(holder.iv_threePic_1);
						Picasso.with(mContext).load(ssw.get(1).getPic()).config(Bitmap.Config.RGB_565)
								.resize(300,200).centerCrop()
								.into(holder.iv_threePic_2);
						Picasso.with(mContext).load(ssw.get(2).getPic()).config(Bitmap.Config.RGB_565)
								.resize(300,200).centerCrop()
								.into(holder.iv_threePic_3);
						holder.typeName.setVisibility(View.GONE);

					}else {
						holder.rl_threePic.setVisibility(View.GONE);
						holder.rl_zhengChang.setVisibility(View.VISIBLE);
						holder.Title.setText(touTiao.getLongTitle());
						holder.typeLogo.setVisibility(View.GONE);
						holder.tv_clickNumLeftText.setText(touTiao.getClickNum()+"人浏览");
						if (touTiao.getLitpic() != null && touTiao.getLitpic() != "") {
							Picasso.with(mContext).load(touTiao.getLitpic()).config(Bitmap.Config.RGB_565)
									.resize(640,440).centerCrop()
									.into(holder.Logo);
						}
						// This repeats the check at 232 for the same ImageView. Picasso lets the
						// newer request for a target replace the older one, so the 300x200 version
						// is what ends up in Logo.
						if (touTiao.getLitpic() != null && touTiao.getLitpic() != "") {
							Picasso.with(mContext).load(touTiao.getLitpic()).config(Bitmap.Config.RGB_565)
									.resize(300,200).centerCrop()
									.into(holder.Logo);
						}
						holder.typeName
								.setText(touTiao.getTypeName());
						holder.typeName.setVisibility(View.GONE);
					}
				}

			}
		}catch (Exception e){
			// String.valueOf turns a null exception message into the text "null" rather than
			// failing inside the handler.
			Log.i("sadas", String.valueOf(e.getMessage()));
		}

		return convertView;
	}
}
