/*
 * Adapts a list of match groups to a list with pinned section headers. Each ComDateBeanDemo is one
 * section: its header shows the group's start time, and its inner list supplies the rows.
 * getItemView fills a row with times, titles, team logos (loaded with Picasso), names, score,
 * best-of count and indicators that depend on the match state. Tapping a row opens formatActivity
 * with the match fields as extras. Tapping the star toggles the match id in likeIds, a list that
 * both the binding code and the star's click listener read.
 */
package com.example.copytencenlol.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.formatActivity;
import com.example.copytencenlol.entity.competitionEntity.ComDateBeanDemo;
import com.example.copytencenlol.pinnedHead.SectionedBaseAdapter;
import com.example.copytencenlol.view.dialog.OnlodImageView;
import com.example.copytencenlol.view.dialog.OnlodImageViewID;
import com.example.copytencenlol.view.dialog.OnlodImageViewjuse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ComDemoAdapter extends SectionedBaseAdapter {

	/**
	 * One entry per section. While null the list reports zero sections, so the other methods that
	 * index into it are only reached after setDateBeanDemos has supplied data.
	 */
	private List<ComDateBeanDemo> dateBeanDemos;
	public String loadTitile;
	private List<String> title;
	/**
	 * Used to inflate rows, to give Picasso its context and to start formatActivity. A row click
	 * casts it to Activity to set the transition, so it must be an Activity for that click to
	 * succeed.
	 */
	private Context context;
	// ids of the matches whose star is on ("收藏"); every other row shows "未收藏"
	List<String> likeIds=new ArrayList<>();


	/**
	 * Only the reference is replaced; nothing here tells the list to redraw.
	 */
	public void setDateBeanDemos(List<ComDateBeanDemo> dateBeanDemos) {
		this.dateBeanDemos = dateBeanDemos;
	}

	public void setTitle(List<String> title) {
		this.title = title;
	}

	public ComDemoAdapter(Context context) {
		this.context=context;
	}

	/**
	 * Rows never come through getItem or getItemId. getItemView reads dateBeanDemos directly by
	 * section and position, so these return null and 0.
	 */
	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		// Null-safe, so an adapter with no data set shows an empty list instead of failing.
		return dateBeanDemos==null?0:dateBeanDemos.size();
	}

	@Override
	public int getCountForSection(int section) {
		// The row count of a section is the size of its inner list: a section holding 3 matches
		// yields positions 0 to 2.
		return dateBeanDemos.get(section).getComDateBeanDemoLists().size();
	}

	@Override
	public View getItemView(final int section, final int position,View convertView,
			ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolderChild viewHoder;
		// Holder pattern: the row layout is inflated and its views looked up only once, then
		// cached in the view's tag. A recycled convertView reuses that holder, so every field
		// below must be set again on each bind.
		if(convertView==null){
			viewHoder = new ViewHolderChild();
			convertView = inflater.inflate(R.layout.comitem, parent, false);
			viewHoder.onloadInage_item_strart=convertView.findViewById(R.id.onloadInage_item_strart);
			viewHoder.onloadInage_id_juse=(OnlodImageViewjuse)convertView.findViewById(R.id.onloadInage_id_juse);
			viewHoder.onloadInage_item_on=convertView.findViewById(R.id.onloadInage_item_on);
			viewHoder.onloadInage_item_end=convertView.findViewById(R.id.onloadInage_item_end);
			viewHoder.onloadInage=(OnlodImageView)convertView.findViewById(R.id.onloadInage);
			viewHoder.timestr_str=(TextView)convertView.findViewById(R.id.timestr_str);
			viewHoder.teamname_one_img=(ImageView)convertView.findViewById(R.id.teamname_one_img);
			viewHoder.teamname_one_str=(TextView)convertView.findViewById(R.id.teamname_one_str);
			viewHoder.state_lpl_str=(TextView)convertView.findViewById(R.id.state_lpl_str);
			viewHoder.boid_str=(TextView)convertView.findViewById(R.id.boid_str);
			viewHoder.teamscore_two_img=(ImageView)convertView.findViewById(R.id.teamscore_two_img);
			viewHoder.teamname_two_str=(TextView)convertView.findViewById(R.id.teamname_two_str);
			viewHoder.onloadInage_id=(OnlodImageViewID)convertView.findViewById(R.id.onloadInage_id);
			viewHoder.LPL_title=(TextView)convertView.findViewById(R.id.LPL_title);
			viewHoder.teamscore_str=(TextView)convertView.findViewById(R.id.teamscore_str);
			viewHoder.itemClick=(LinearLayout)convertView.findViewById(R.id.itemClick);
			viewHoder.img_Clickalike=(ImageView)convertView.findViewById(R.id.img_Clickalike);
			convertView.setTag(viewHoder);
		}else {
			viewHoder =(ViewHolderChild)convertView.getTag();
		}
		// Each later lookup by section and position returns this same entry as match.
		ComDateBeanDemo.ComDateBeanDemoList match=dateBeanDemos.get(section).getComDateBeanDemoLists().get(position);
		viewHoder.timestr_str.setText(dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).timestr);
		viewHoder.LPL_title.setText(dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).title);
		// Both logos are decoded as RGB_565 and center-cropped to 200x200 to keep memory low.
		// Calling into on a recycled ImageView replaces any earlier request Picasso still had
		// pending for it.
		Picasso.with(context)
				.load(dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).litpic1)
				.config(Bitmap.Config.RGB_565)
				.resize(200,200)
				.centerCrop()
				.into(viewHoder.teamname_one_img);
		Picasso.with(context)
				.load(dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).litpic2)
				.config(Bitmap.Config.RGB_565)
				.resize(200,200)
				.centerCrop()
				.into(viewHoder.teamscore_two_img);

		viewHoder.teamname_one_str.setText(dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).teamname1);
		viewHoder.teamname_two_str.setText(dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).teamname2);
		// A boid of "3" is shown as "(BO3)".
		viewHoder.boid_str.setText("(BO"+dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).boid+")");
		// Scores of 2 and 1 give "2 : 1".
		viewHoder.teamscore_str.setText((dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).teamscore1)+ " : " + (dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).teamscore2));
		// "start" means not started and "end" means finished. Any other value, including an
		// unknown one, falls into the in-progress branch. Each branch sets all six indicator views
		// and the state label, so a recycled row never keeps the previous match's indicators. A
		// null state fails on equals.
		if(dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).state.equals("start")){
			viewHoder.onloadInage_id.setVisibility(View.GONE);
			viewHoder.onloadInage.setVisibility(View.VISIBLE);
			viewHoder.onloadInage_item_strart.setVisibility(View.VISIBLE);
			viewHoder.onloadInage_item_on.setVisibility(View.GONE);
			viewHoder.onloadInage_item_end.setVisibility(View.GONE);
			viewHoder.onloadInage_id_juse.setVisibility(View.GONE);
			viewHoder.state_lpl_str.setText("未开始");
			viewHoder.state_lpl_str.setBackgroundResource(R.drawable.shape_text);

		}else if(dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).state.equals("end")){
			viewHoder.onloadInage_id.setVisibility(View.VISIBLE);
			viewHoder.onloadInage.setVisibility(View.GONE);
			viewHoder.onloadInage_item_strart.setVisibility(View.GONE);
			viewHoder.onloadInage_item_on.setVisibility(View.GONE);
			viewHoder.onloadInage_item_end.setVisibility(View.VISIBLE);
			viewHoder.onloadInage_id_juse.setVisibility(View.GONE);
			viewHoder.state_lpl_str.setBackgroundResource(R.drawable.shape_text1);
			viewHoder.state_lpl_str.setText("已结束");
		}
		else {
			viewHoder.state_lpl_str.setText("进行中");
			viewHoder.onloadInage_id.setVisibility(View.GONE);
			viewHoder.onloadInage.setVisibility(View.GONE);
			viewHoder.onloadInage_item_strart.setVisibility(View.GONE);
			viewHoder.onloadInage_item_on.setVisibility(View.VISIBLE);
			viewHoder.onloadInage_item_end.setVisibility(View.GONE);
			viewHoder.onloadInage_id_juse.setVisibility(View.VISIBLE);
			viewHoder.state_lpl_str.setBackgroundResource(R.drawable.shape_text);

		}

		// The listeners are replaced on every bind, so a recycled row acts on its current section
		// and position; the star is set for the match this row now shows.
		viewHoder.img_Clickalike.setImageResource(likeIds.contains(match.id)?R.mipmap.item_selected:R.mipmap.item_collected);
		// The listener receives this row's star view and the current indices. It looks the id up
		// again at tap time, so it acts on whatever entry those indices hold then.
		viewHoder.img_Clickalike.setOnClickListener(new MyOnclickitem(section,position,viewHoder.img_Clickalike));

				// section and position are captured as final values at bind time, but the fields
				// are read when the tap happens. If the list has been replaced in between, the
				// extras come from the new list at the same indices.
				viewHoder.itemClick.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context, formatActivity.class);
						intent.putExtra("Title",dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).title);
						intent.putExtra("Litpic1",dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).litpic1);
						intent.putExtra("Teamname1",dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).teamname1);
						intent.putExtra("Litpic2",dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).litpic2);
						intent.putExtra("Teamname2",dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).teamname2);
						intent.putExtra("State",dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).state);
						intent.putExtra("Boid",dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).boid);
						intent.putExtra("Teamscore1",dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).teamscore1);
						intent.putExtra("Teamscore2",dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).teamscore2);
						intent.putExtra("timestr",dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).timestr);
						// The start time is passed on already formatted with the pattern "MM-dd"
						// rather than as the raw value.
						intent.putExtra("Starttime", Utils.TimeStamp2Date(dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).starttime,"MM-dd"));
						intent.putExtra("report", dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).report);
						intent.putExtra("prediction",dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).prediction);
						intent.putExtra("intvideos",dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).videos);
						intent.putExtra("getElitevideo",dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).elitevideo);
						intent.putExtra("livevideo", dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).livevideo);
						// The transition override has to follow startActivity to apply to this
						// launch. The cast fails if the adapter was built with a non-Activity
						// context.
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);

					}
				});

		return convertView;
	}

	@Override
	public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
		LinearLayout layout = null;
		// Headers use their own recycling: a new header is inflated without a parent, and a reused
		// convertView is assumed to be the same LinearLayout.
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.zsection_headview_for_list, null);
		} else {
			layout = (LinearLayout) convertView;
		}

		TextView tv = (TextView) layout.findViewById(R.id.textItem);
		// A null start time skips setText, so a recycled header keeps whatever text it already
		// showed.
		if (dateBeanDemos.get(section).getStarttime() != null) {
			tv.setText(dateBeanDemos.get(section).getStarttime());
		}
		LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.vies);
		// Clearing both listeners makes taps on a pinned header do nothing, even when the view is
		// recycled.
		linearLayout.setOnClickListener(null);
		tv.setOnClickListener(null);
		return layout;
	}

	// toggles the favourite icon of one match
	private class MyOnclickitem implements View.OnClickListener {

		/**
		 * section and position locate the match when the tap happens. img_clickalike is the star
		 * in the holder that was bound with these indices.
		 */
		private int section;
		private int position;
		private ImageView img_clickalike;
		public MyOnclickitem(int section, int position, ImageView img_clickalike) {
			this.section=section;
			this.position=position;
			this.img_clickalike=img_clickalike;
		}

		@Override
		public void onClick(View v) {

				// Each match keeps its own state: the first tap on a row shows item_selected, the
				// next tap on the same row item_collected.
				String id=dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).id;
				// This is a toggle on membership in likeIds. With id "7" not yet present, a tap
				// adds it and shows item_selected; a second tap removes it and shows
				// item_collected. Because add only runs when the id is absent, each id appears at
				// most once. getItemView reads the same list when it binds, so the icon stays
				// correct after scrolling.
				if (likeIds.contains(id)){
					img_clickalike.setImageResource(R.mipmap.item_collected);
					// Both branches log the two team names under the same tag.
					Log.i("asdasdas",dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).teamname1);
					Log.i("asdasdas",dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).teamname2);
					likeIds.remove(id);
				}else {
					img_clickalike.setImageResource(R.mipmap.item_selected);
					Log.i("asdasdas",dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).teamname1);
					Log.i("asdasdas",dateBeanDemos.get(section).getComDateBeanDemoLists().get(position).teamname2);
					likeIds.add(id);
				}
			}
	}

	/**
	 * One instance per inflated row, stored as the row's tag. Its fields are filled once in
	 * getItemView and reused on every later bind of that row.
	 */
	class ViewHolderChild {
		TextView current_str;
		View onloadInage_item_strart,onloadInage_item_on;
		View onloadInage_item_end;
		OnlodImageView onloadInage;
		OnlodImageViewID onloadInage_id;
		OnlodImageViewjuse onloadInage_id_juse;
		TextView timestr_str;
		ImageView teamname_one_img;
		TextView teamname_one_str;
		TextView state_lpl_str,boid_str;
		ImageView teamscore_two_img;
		TextView teamname_two_str;
		TextView LPL_title;
		TextView teamscore_str;
		ImageView img_Clickalike;
		LinearLayout itemClick;
	}
}
