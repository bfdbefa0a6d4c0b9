/*
 * Lists the matches the user has followed, read once in the constructor from the local xUtils
 * database table of DBDateFormatTitle rows. Each row shows the date and time, two team logos and
 * names, the best-of count, the score, a status badge and a filled star. getView reuses inflated
 * rows through a ViewHolder kept in the view tag and refills every field on each call. Tapping a
 * row copies the match's fields into Intent extras and opens formatActivity with a slide
 * animation. The class has no method to reload the table, so changes only show in a newly built
 * adapter.
 */
package com.example.copytencenlol.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.formatActivity;
import com.example.copytencenlol.entity.SaiShiEntity.DBDateFormatTitle;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 关注的比赛(DBDateFormatTitle 表，赛程中点星保存)，点击打开比赛详情
 */
public class ComAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stays null if findAll throws; getCount then reports 0, so the list shows nothing instead of
     * failing.
     */
    private List<DBDateFormatTitle> dbTitile;

    /**
     * Reads the followed matches from "xUtils-demo.db" once.
     */
    public ComAdapter(Context context) {
        this.context = context;
        // The name and version must match where followed matches are saved; ImFragment opens the
        // same name and version, so both read the same file.
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        DbUtils dbUtils = DbUtils.create(config);
        try {
            dbTitile = dbUtils.findAll(DBDateFormatTitle.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return dbTitile == null ? 0 : dbTitile.size();
    }

    @Override
    public Object getItem(int position) {
        return dbTitile.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHoder;
        // convertView is null only for a row that has not been inflated yet; recycled rows reuse
        // the holder from the tag and skip every findViewById.
        if (convertView == null) {
            viewHoder = new ViewHolder();
            // Passing the parent with false applies the layout params from the parent without
            // attaching the row; the ListView adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.comitem, parent, false);
            // These six indicator views are kept as plain View because they are only shown or
            // hidden, never filled.
            viewHoder.onloadInage_item_strart = convertView.findViewById(R.id.onloadInage_item_strart);
            viewHoder.onloadInage_id_juse = convertView.findViewById(R.id.onloadInage_id_juse);
            viewHoder.onloadInage_item_on = convertView.findViewById(R.id.onloadInage_item_on);
            viewHoder.onloadInage_item_end = convertView.findViewById(R.id.onloadInage_item_end);
            viewHoder.onloadInage = convertView.findViewById(R.id.onloadInage);
            viewHoder.onloadInage_id = convertView.findViewById(R.id.onloadInage_id);
            viewHoder.timestr_str = (TextView) convertView.findViewById(R.id.timestr_str);
            viewHoder.teamname_one_img = (ImageView) convertView.findViewById(R.id.teamname_one_img);
            viewHoder.teamname_one_str = (TextView) convertView.findViewById(R.id.teamname_one_str);
            viewHoder.state_lpl_str = (TextView) convertView.findViewById(R.id.state_lpl_str);
            viewHoder.boid_str = (TextView) convertView.findViewById(R.id.boid_str);
            viewHoder.teamscore_two_img = (ImageView) convertView.findViewById(R.id.teamscore_two_img);
            viewHoder.teamname_two_str = (TextView) convertView.findViewById(R.id.teamname_two_str);
            viewHoder.LPL_title = (TextView) convertView.findViewById(R.id.LPL_title);
            viewHoder.teamscore_str = (TextView) convertView.findViewById(R.id.teamscore_str);
            viewHoder.itemClick = (LinearLayout) convertView.findViewById(R.id.itemClick);
            viewHoder.img_Clickalike = (ImageView) convertView.findViewById(R.id.img_Clickalike);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHolder) convertView.getTag();
        }
        // final so that the click listener below captures the match this row currently shows.
        final DBDateFormatTitle item = dbTitile.get(position);
        // The month-day part comes from starttime through Utils.TimeStamp2Date, followed by two
        // spaces and timestr, e.g. "05-12  19:00" if timestr is "19:00".
        viewHoder.timestr_str.setText(Utils.TimeStamp2Date(item.getStarttime(), "MM-dd") + "  " + item.getTimestr());
        viewHoder.LPL_title.setText(item.getTitle());
        // RGB_565 and a 200x200 centre crop keep each logo bitmap small; Picasso cancels an
        // earlier load into the same recycled ImageView.
        Picasso.with(context).load(item.getLitpic1()).config(Bitmap.Config.RGB_565).resize(200, 200).centerCrop().into(viewHoder.teamname_one_img);
        Picasso.with(context).load(item.getLitpic2()).config(Bitmap.Config.RGB_565).resize(200, 200).centerCrop().into(viewHoder.teamscore_two_img);
        viewHoder.teamname_one_str.setText(item.getTeamname1());
        viewHoder.teamname_two_str.setText(item.getTeamname2());
        // A boid of 3 is shown as "(BO3)".
        viewHoder.boid_str.setText("(BO" + item.getBoid() + ")");
        // Scores of 2 and 1 are shown as "2 : 1".
        viewHoder.teamscore_str.setText(item.getTeamscore1() + " : " + item.getTeamscore2());
        // 已关注
        viewHoder.img_Clickalike.setImageResource(R.mipmap.item_selected);
        // Every branch sets all six indicators and the badge, because a recycled row may still
        // show the previous match's state. getState() must not be null here, or equals throws.
        if (item.getState().equals("start")) {
            viewHoder.onloadInage_id.setVisibility(View.GONE);
            viewHoder.onloadInage.setVisibility(View.VISIBLE);
            viewHoder.onloadInage_item_strart.setVisibility(View.VISIBLE);
            viewHoder.onloadInage_item_on.setVisibility(View.GONE);
            viewHoder.onloadInage_item_end.setVisibility(View.GONE);
            viewHoder.onloadInage_id_juse.setVisibility(View.GONE);
            viewHoder.state_lpl_str.setText("未开始");
            viewHoder.state_lpl_str.setBackgroundResource(R.drawable.shape_text);
        } else if (item.getState().equals("end")) {
            viewHoder.onloadInage_id.setVisibility(View.VISIBLE);
            viewHoder.onloadInage.setVisibility(View.GONE);
            viewHoder.onloadInage_item_strart.setVisibility(View.GONE);
            viewHoder.onloadInage_item_on.setVisibility(View.GONE);
            viewHoder.onloadInage_item_end.setVisibility(View.VISIBLE);
            viewHoder.onloadInage_id_juse.setVisibility(View.GONE);
            viewHoder.state_lpl_str.setText("已结束");
            viewHoder.state_lpl_str.setBackgroundResource(R.drawable.shape_text1);
        } else {
            viewHoder.onloadInage_id.setVisibility(View.GONE);
            viewHoder.onloadInage.setVisibility(View.GONE);
            viewHoder.onloadInage_item_strart.setVisibility(View.GONE);
            viewHoder.onloadInage_item_on.setVisibility(View.VISIBLE);
            viewHoder.onloadInage_item_end.setVisibility(View.GONE);
            viewHoder.onloadInage_id_juse.setVisibility(View.VISIBLE);
            viewHoder.state_lpl_str.setText("进行中");
            viewHoder.state_lpl_str.setBackgroundResource(R.drawable.shape_text);
        }
        // A new listener is set on every bind, so a recycled row opens the match it now shows
        // rather than the one it showed before.
        viewHoder.itemClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, formatActivity.class);
                intent.putExtra("Title", item.getTitle());
                intent.putExtra("Litpic1", item.getLitpic1());
                intent.putExtra("Teamname1", item.getTeamname1());
                intent.putExtra("Litpic2", item.getLitpic2());
                intent.putExtra("Teamname2", item.getTeamname2());
                intent.putExtra("State", item.getState());
                intent.putExtra("Boid", item.getBoid());
                intent.putExtra("Teamscore1", item.getTeamscore1());
                intent.putExtra("Teamscore2", item.getTeamscore2());
                intent.putExtra("timestr", item.getTimestr());
                // The start time is sent already formatted as month-day, not as the raw timestamp.
                intent.putExtra("Starttime", Utils.TimeStamp2Date(item.getStarttime(), "MM-dd"));
                intent.putExtra("report", item.getReport());
                intent.putExtra("prediction", item.getPrediction());
                intent.putExtra("intvideos", item.getVideos());
                intent.putExtra("getElitevideo", item.getElitevideo());
                intent.putExtra("livevideo", item.getLivevideo());
                // The cast to Activity on the next line requires the adapter to have been built
                // with an Activity context.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views; created once per inflated row and stored in its tag by getView.
     */
    class ViewHolder {
        View onloadInage_item_strart, onloadInage_item_on, onloadInage_item_end;
        View onloadInage, onloadInage_id, onloadInage_id_juse;
        TextView timestr_str, teamname_one_str, state_lpl_str, boid_str, teamname_two_str, LPL_title, teamscore_str;
        ImageView teamname_one_img, teamscore_two_img, img_Clickalike;
        LinearLayout itemClick;
    }
}
