/*
 * Binds ZiXunTouTiao items to item_delete rows that show a title, a click count in the right-hand
 * count area and a thumbnail. The type-logo and type-name containers and the left count area are
 * hidden on every bind. The Context constructor must be used, because the no-argument one leaves
 * the inflater and context null. Rows are reused through a ViewHolder kept in the view's tag.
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

public class VideoInfoAdapter extends BaseAdapter {

	/**
	 * Null until setList; getCount returns 0 until then, and getItem and getView are not reached.
	 */
	List<ZiXunTouTiao> list = null;

	public VideoInfoAdapter() {
	}

	public void setList(List<ZiXunTouTiao> list) {
		this.list = list;
	}

	// 将views注入的填充器
	LayoutInflater inflater;

	public VideoInfoAdapter(Context context) {
		super();
		myContext = context;
		inflater = LayoutInflater.from(myContext);
		bitmapUtils = Utils.getInstance();
	}

	Context myContext = null;

	public static class ViewHolder {
		TextView Title;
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

	ViewHolder holder = new ViewHolder();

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
		if (convertView == null) {
			// This layout is item_delete rather than the item_shuju used by the other home
			// adapters, so the ids looked up below must exist in it.
			convertView = inflater.inflate(R.layout.item_delete, null);
			holder = new ViewHolder();

			holder.Logo = (ImageView) convertView.findViewById(R.id.iv_Logo);
			holder.Title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.typeLogo = (ImageView) convertView.findViewById(R.id.iv_typeLogo);
			holder.typeName = (TextView) convertView.findViewById(R.id.tv_typeName);
			holder.clickNum = (TextView) convertView.findViewById(R.id.tv_clickNum);
			holder.tv_clickNumLeftText = (TextView) convertView.findViewById(R.id.tv_clickNumLeftText);
			holder.ll_typeLogo = (LinearLayout) convertView.findViewById(R.id.ll_typeLogo);
			holder.ll_typeName = (LinearLayout) convertView.findViewById(R.id.ll_typeName);

			holder.textLeft = (RelativeLayout) convertView.findViewById(R.id.tv_clickNumLeft);
			holder.textEnd = (RelativeLayout) convertView.findViewById(R.id.tv_clickNumRL);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ZiXunTouTiao touTiao = list.get(position);
		holder.Title.setText(touTiao.getLongTitle());
		holder.clickNum.setText(touTiao.getClickNum());

		// These four visibilities are set unconditionally, so every row, recycled or new, ends
		// with only the right-hand count area showing.
		holder.ll_typeLogo.setVisibility(View.GONE);
		holder.ll_typeName.setVisibility(View.GONE);
		holder.textLeft.setVisibility(View.GONE);
		holder.textEnd.setVisibility(View.VISIBLE);
		holder.clickNum.setText(touTiao.getClickNum());

		// A new Object is made for each call, so each request gets its own Picasso tag and no
		// reference to it is kept after getView returns.
		Object tag = new Object();
		// The placeholder is shown as soon as the request is made. This covers an image left on a
		// recycled row until the new thumbnail arrives.
		Picasso.with(myContext).load(touTiao.getLitpic()).placeholder(R.mipmap.app_yuxianjiazaitu)
				.config(Bitmap.Config.RGB_565)
				.resize(300,200).centerCrop()
				.tag(tag)
				.into(holder.Logo);
		return convertView;
	}
}
