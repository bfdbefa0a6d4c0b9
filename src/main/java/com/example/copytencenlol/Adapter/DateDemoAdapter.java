/*
 * Feeds a pinned-header sectioned list of matches: each DateFormatTitle in dateBeanDemos is one
 * section, whose header shows its start time, and each entry of its getList() is one row. A row's
 * favourite icon is chosen by comparing the entry's uid with the DBDateFormatTitle records stored
 * in a local xUtils database. MyOnclickitem toggles that record by deleting or saving it. Tapping
 * the row body opens formatActivity with the entry's fields as extras. The database is opened and
 * its table created once in the constructor, and setDateBeanDemos must supply data before any row
 * is drawn.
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
import com.example.copytencenlol.entity.SaiShiEntity.DBDateFormatTitle;
import com.example.copytencenlol.entity.SaiShiEntity.DateFormatTitle;
import com.example.copytencenlol.pinnedHead.SectionedBaseAdapter;
import com.example.copytencenlol.view.dialog.OnlodImageView;
import com.example.copytencenlol.view.dialog.OnlodImageViewID;
import com.example.copytencenlol.view.dialog.OnlodImageViewjuse;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 里面的Item
 */
public class DateDemoAdapter extends SectionedBaseAdapter {
    private Context context;
    /**
     * Section data. Null means no sections, and every row method indexes into it by section, then
     * position.
     */
    private List<DateFormatTitle>  dateBeanDemos;
    private List<String> title;
    private List<DateFormatTitle.loadtitile> loadtitiles;
    public void setLoadtitiles(List<DateFormatTitle.loadtitile> loadtitiles) {
        this.loadtitiles = loadtitiles;
    }
    public String loadTitile;
    public String getLoadTitile() {
        return loadTitile;
    }
    /**
     * Shared by row binding and favourite taps, so both read and write the same stored favourites.
     */
    private final DbUtils dbUtils;
    /**
     * Opens xUtils-demo.db at version 1 and makes sure the favourites table exists. A DbException
     * here is only printed, so the adapter is still built and later queries raise their own
     * errors.
     */
    public DateDemoAdapter(Context context) {
        this.context = context;
        DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(context);
        daoConfig.setDbName("xUtils-demo.db");
        // 设置数据库的版本号
        daoConfig.setDbVersion(1);
        dbUtils = DbUtils.create(daoConfig);
        // 创建表
        try {
            dbUtils.createTableIfNotExist(DBDateFormatTitle.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only stores the reference; no change notification is sent from here.
     */
    public void setDateBeanDemos(List<DateFormatTitle> dateBeanDemos) {
        this.dateBeanDemos = dateBeanDemos;
    }

    public void setTitle(List<String> title) {
        this.title = title;
    }

    /**
     * Rows are not exposed as items: binding reads dateBeanDemos directly, so these return null
     * and 0.
     */
    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    /**
     * Holds the row most recently bound. Each getItemView call overwrites it before use, so
     * nothing carries over between calls.
     */
    ViewHolderChild viewHoder=null;
    @Override
    public int getSectionCount() {
        // A null list yields 0 sections, so the per-section methods below are only reached once
        // data is set.
        return dateBeanDemos==null?0:dateBeanDemos.size();
    }

    @Override
    public int getCountForSection(int section) {
        // The row count is the size of the section's inner list, so a null inner list throws here.
        return    dateBeanDemos.get(section).getList().size();
    }

    @Override
    public View getItemView(final int section,final int position, View convertView , ViewGroup parent) {
        LayoutInflater inflater= LayoutInflater.from(context);
        // Views are looked up once per inflated row and kept in its tag, and recycled rows reuse
        // that holder.
        if (convertView == null) {
             viewHoder = new ViewHolderChild();
            convertView = inflater.inflate(R.layout.comitem, parent,false);
            viewHoder.itemClick = (LinearLayout) convertView.findViewById(R.id.itemClick);
            viewHoder.onloadInage_item_strart = convertView.findViewById(R.id.onloadInage_item_strart);
            viewHoder.onloadInage_item_on = convertView.findViewById(R.id.onloadInage_item_on);
            viewHoder.onloadInage_item_end = convertView.findViewById(R.id.onloadInage_item_end);
            viewHoder.onloadInage = (OnlodImageView) convertView.findViewById(R.id.onloadInage);
            viewHoder.onloadInage_id_juse = (OnlodImageViewjuse) convertView.findViewById(R.id.onloadInage_id_juse);

            viewHoder.timestr_str = (TextView) convertView.findViewById(R.id.timestr_str);
            viewHoder.teamname_one_img = (ImageView) convertView.findViewById(R.id.teamname_one_img);
            viewHoder.teamname_one_str = (TextView) convertView.findViewById(R.id.teamname_one_str);
            viewHoder.state_lpl_str = (TextView) convertView.findViewById(R.id.state_lpl_str);
            viewHoder.boid_str = (TextView) convertView.findViewById(R.id.boid_str);
            viewHoder.teamscore_two_img = (ImageView) convertView.findViewById(R.id.teamscore_two_img);
            viewHoder.teamname_two_str = (TextView) convertView.findViewById(R.id.teamname_two_str);
            viewHoder.onloadInage_id = (OnlodImageViewID) convertView.findViewById(R.id.onloadInage_id);
            viewHoder.LPL_title = (TextView) convertView.findViewById(R.id.LPL_title);
            viewHoder.teamscore_str = (TextView) convertView.findViewById(R.id.teamscore_str);
            viewHoder.img_Clickalike = (ImageView)convertView.findViewById(R.id.img_Clickalike);
            convertView.setTag(viewHoder);
        } else {
             viewHoder = (ViewHolderChild) convertView.getTag();
        }
        // A fresh listener per bind starts as not favourited, and the loop below marks it when the
        // uid is stored, so the icon and the listener state agree.
        MyOnclickitem onclickitem=new MyOnclickitem(section,position,viewHoder.img_Clickalike);
        viewHoder.img_Clickalike.setOnClickListener(onclickitem);
        // 根据数据库中已收藏的记录设置收藏图标
        try {
            List<DBDateFormatTitle>  dates=   dbUtils.findAll(DBDateFormatTitle.class);
            Log.i("asdasdas", dateBeanDemos.get(section).getList().get(position).uid);
            // The icon starts as item_collected and switches to item_selected when any stored uid
            // matches. For example, entry uid "42" matches a stored 42.
            viewHoder.img_Clickalike.setImageResource(R.mipmap.item_collected);
            for (int i = 0; i < dates.size(); i++) {
                Log.i("asdasdas", dates.get(i).getUid()+"Uid");
                // The entry's uid string is parsed to int for the comparison. A non-numeric uid
                // throws NumberFormatException, which the DbException catch does not cover.
                if (Integer.parseInt(dateBeanDemos.get(section).getList().get(position).uid) == dates.get(i).uid){
                    viewHoder.img_Clickalike.setImageResource(R.mipmap.item_selected);
                    onclickitem.likeContent="收藏";
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        viewHoder.timestr_str.setText(dateBeanDemos.get(section).getList().get(position).timestr);
        viewHoder.LPL_title.setText(dateBeanDemos.get(section).getList().get(position).title);
        // Both team logos are decoded as RGB_565 (2 bytes per pixel instead of 4) and cropped to
        // 200x200 to limit memory.
        Picasso.with(context).load( dateBeanDemos.get(section).getList().get(position).litpic1).config(Bitmap.Config.RGB_565).resize(200, 200).centerCrop().into(viewHoder.teamname_one_img);
        Picasso.with(context).load( dateBeanDemos.get(section).getList().get(position).litpic2).config(Bitmap.Config.RGB_565).resize(200, 200).centerCrop().into(viewHoder.teamscore_two_img);
        viewHoder.teamname_one_str.setText(dateBeanDemos.get(section).getList().get(position).teamname1);
        viewHoder.teamname_two_str.setText(dateBeanDemos.get(section).getList().get(position).teamname2);
        // The best-of count is shown in parentheses, e.g. boid 3 gives "(BO3)". The score line
        // puts two spaces, a colon and two spaces between the scores, e.g. "2  :  1".
        viewHoder.boid_str.setText("(BO"+dateBeanDemos.get(section).getList().get(position).boid+")");
        viewHoder.teamscore_str.setText(dateBeanDemos.get(section).getList().get(position).teamscore1+"  :  "+dateBeanDemos.get(section).getList().get(position).teamscore2);
        // State "start" shows 未开始, "end" shows 已结束, and any other value shows 进行中. Each branch
        // sets the visibility of all six indicator views, so a recycled row keeps none from its
        // previous state. A null state throws here.
        if (dateBeanDemos.get(section).getList().get(position).state.equals("start")) {
            viewHoder.onloadInage_id.setVisibility(View.GONE);
            viewHoder.onloadInage.setVisibility(View.VISIBLE);
            viewHoder.onloadInage_item_strart.setVisibility(View.VISIBLE);
            viewHoder.onloadInage_item_on.setVisibility(View.GONE);
            viewHoder.onloadInage_item_end.setVisibility(View.GONE);
            viewHoder.onloadInage_id_juse.setVisibility(View.GONE);
            viewHoder.state_lpl_str.setText("未开始");
            viewHoder.state_lpl_str.setBackgroundResource(R.drawable.shape_text);
        } else if (dateBeanDemos.get(section).getList().get(position).state.equals("end") ) {
            viewHoder.onloadInage_id.setVisibility(View.VISIBLE);
            viewHoder.onloadInage.setVisibility(View.GONE);
            viewHoder.onloadInage_item_strart.setVisibility(View.GONE);
            viewHoder.onloadInage_item_on.setVisibility(View.GONE);
            viewHoder.onloadInage_item_end.setVisibility(View.VISIBLE);
            viewHoder.onloadInage_id_juse.setVisibility(View.GONE);
            viewHoder.state_lpl_str.setBackgroundResource(R.drawable.shape_text1);
            viewHoder.state_lpl_str.setText("已结束");
        } else {
            viewHoder.state_lpl_str.setText("进行中");
            viewHoder.onloadInage_id.setVisibility(View.GONE);
            viewHoder.onloadInage.setVisibility(View.GONE);
            viewHoder.onloadInage_item_strart.setVisibility(View.GONE);
            viewHoder.onloadInage_item_on.setVisibility(View.VISIBLE);
            viewHoder.onloadInage_id_juse.setVisibility(View.VISIBLE);
            viewHoder.onloadInage_item_end.setVisibility(View.GONE);
            viewHoder.state_lpl_str.setBackgroundResource(R.drawable.shape_text2);
        }
        // A new listener per bind captures this row's section and position, replacing the one left
        // from the view's previous use.
        viewHoder.itemClick.setOnClickListener(new MyOnClickListener(section,position));

        return convertView;
    }

    @Override
    public View getSectionHeaderView(final int section, View convertView,ViewGroup parent) {
        // The header layout is inflated without a parent and reused when recycled. If starttime is
        // null, the text view keeps what it already showed, which on a recycled header is an
        // earlier section's date.
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.zsection_headview_for_list, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        TextView tv = ((TextView) layout.findViewById(R.id.textItem));
        if (dateBeanDemos.get(section).getStarttime()!=null){
            tv.setText(dateBeanDemos.get(section).getStarttime());
        }
        LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.vies);
        // Neither header view gets a click listener, so taps on a header run no adapter code.
        linearLayout.setOnClickListener(null);
        tv.setOnClickListener(null);
        return layout;
    }

    /**
     * Opens formatActivity for one row, reading the entry from dateBeanDemos at click time rather
     * than at bind time.
     */
    private class MyOnClickListener  implements View.OnClickListener{
         int section , position;
        public MyOnClickListener( int section,int position) {
            this.section = section;
            this.position=position;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context,formatActivity.class);
            intent.putExtra("Title",dateBeanDemos.get(section).getList().get(position).title);
            intent.putExtra("Litpic1",dateBeanDemos.get(section).getList().get(position).litpic1);
            intent.putExtra("Teamname1",dateBeanDemos.get(section).getList().get(position).teamname1);
            intent.putExtra("Litpic2",dateBeanDemos.get(section).getList().get(position).litpic2);
            intent.putExtra("Teamname2",dateBeanDemos.get(section).getList().get(position).teamname2);
            intent.putExtra("State",dateBeanDemos.get(section).getList().get(position).state);
            intent.putExtra("Boid",dateBeanDemos.get(section).getList().get(position).boid);
            intent.putExtra("Teamscore1",dateBeanDemos.get(section).getList().get(position).teamscore1);
            intent.putExtra("Teamscore2",dateBeanDemos.get(section).getList().get(position).teamscore2);
            intent.putExtra("timestr",dateBeanDemos.get(section).getList().get(position).timestr);
            // Starttime is the only extra that is converted, via Utils.TimeStamp2Date with pattern
            // MM-dd; the others are passed as stored.
            intent.putExtra("Starttime", Utils.TimeStamp2Date(dateBeanDemos.get(section).getList().get(position).starttime, "MM-dd"));
            intent.putExtra("report",dateBeanDemos.get(section).getList().get(position).report);
            intent.putExtra("prediction",dateBeanDemos.get(section).getList().get(position).prediction);
            intent.putExtra("intvideos",dateBeanDemos.get(section).getList().get(position).videos);
            intent.putExtra("getElitevideo",dateBeanDemos.get(section).getList().get(position).elitevideo);
            intent.putExtra("livevideo",dateBeanDemos.get(section).getList().get(position).livevideo);
            // The slide animation is applied after startActivity, and the cast requires the
            // adapter's context to be an Activity.
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
    // 切换收藏状态，并同步到数据库
    private class MyOnclickitem  implements View.OnClickListener {

        private int section ,position;
        /**
         * The icon view is captured so a tap can swap its image without rebinding the row.
         */
        private ImageView img_clickalike;
        // this row's state, read from the database when the row is bound
        String likeContent="未收藏";
        public MyOnclickitem(int section, int position,ImageView img_clickalike) {
            this.section = section;
            this.position=position;
            this.img_clickalike=img_clickalike;
        }

        @Override
        public void onClick(View v) {
            // likeContent belongs to this row, so the tap deletes a stored favourite and saves
            // any other.
            if (likeContent.equals("收藏")){
                // Stored case: shows item_collected and deletes records whose uid column equals
                // the entry's uid string. Flipping likeContent makes the next tap save again.
                img_clickalike.setImageResource(R.mipmap.item_collected);
                Log.i("asdasdas","未收藏");
                likeContent="未收藏";
                try {
                   dbUtils.delete(DBDateFormatTitle.class,WhereBuilder.b("uid","=",dateBeanDemos.get(section).getList().get(position).uid));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                Log.i("asdasdas",dateBeanDemos.get(section).getList().get(position).teamname1);
                Log.i("asdasdas",dateBeanDemos.get(section).getList().get(position).uid);
            } else {
                // Not-stored case: shows item_selected and saves a record built from all the row's
                // fields, with uid parsed to int.
                img_clickalike.setImageResource(R.mipmap.item_selected);
                Log.i("asdasdas",dateBeanDemos.get(section).getList().get(position).teamname1);
                Log.i("asdasdas",dateBeanDemos.get(section).getList().get(position).uid);
                Log.i("asdasdas","收藏");
                try {
                    dbUtils.save(new DBDateFormatTitle(Integer.parseInt(dateBeanDemos.get(section).getList().get(position).uid),
                            dateBeanDemos.get(section).getList().get(position).title,
                            dateBeanDemos.get(section).getList().get(position).teamscore1,
                            dateBeanDemos.get(section).getList().get(position).teamscore2,
                            dateBeanDemos.get(section).getList().get(position).teamname1,
                            dateBeanDemos.get(section).getList().get(position).teamname2,
                            dateBeanDemos.get(section).getList().get(position).boid,
                            dateBeanDemos.get(section).getList().get(position).litpic1,
                            dateBeanDemos.get(section).getList().get(position).litpic2,
                            dateBeanDemos.get(section).getList().get(position).timestr,
                            dateBeanDemos.get(section).getList().get(position).report,
                            dateBeanDemos.get(section).getList().get(position).prediction,
                            dateBeanDemos.get(section).getList().get(position).videos,
                            dateBeanDemos.get(section).getList().get(position).elitevideo,
                            dateBeanDemos.get(section).getList().get(position).livevideo,
                            dateBeanDemos.get(section).getList().get(position).state,
                            dateBeanDemos.get(section).getList().get(position).starttime));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // likeContent becomes 收藏 after the save attempt, whether or not the save raised a
                // DbException.
                likeContent="收藏";
            }
        }

    }

    /**
     * Caches a row's views once at inflation. Three indicator groups (not started, in progress,
     * ended) are switched by visibility in getItemView.
     */
    class ViewHolderChild{
        LinearLayout itemClick;
        //      未开始
        TextView current_str;
        OnlodImageView onloadInage;
        TextView state_lpl_str, boid_str, teamscore_str;
        ImageView teamname_one_img, teamscore_two_img;
        TextView teamname_two_str, teamname_one_str, LPL_title;
        View onloadInage_item_strart;
        OnlodImageViewID onloadInage_id;
        //      进行中
        OnlodImageViewjuse onloadInage_id_juse;
        View onloadInage_item_on;
        TextView timestr_str;
        //      已结束
        View onloadInage_item_end;
        ImageView img_Clickalike;
    }
}
