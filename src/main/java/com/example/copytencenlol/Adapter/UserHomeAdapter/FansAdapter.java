/*
 * Backs a fans list in which each row shows a member's avatar and name, a follow button, and a
 * tappable area that opens that member's homepage. The constructor opens the local xUtils
 * database, makes sure the DBFanEntity table exists, and reads the logged-in user's id from the
 * stored login rows. getView uses that id to hide the button on the user's own row, and queries
 * DBFanEntity for each row to choose the button's followed or unfollowed look. Button taps are
 * only posted on the default EventBus as a FirstEvent tagged "myTagHome".
 */
package com.example.copytencenlol.Adapter.UserHomeAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.copytencenlol.R;
import com.example.copytencenlol.activity.quanzi.HomepageActivity;
import com.example.copytencenlol.entity.FirstEvent;
import com.example.copytencenlol.entity.UserHome.MemberEntity;
import com.example.copytencenlol.entity.competitionEntity.DBFanEntity;
import com.example.copytencenlol.entity.user.UserLogEntity;
import com.example.copytencenlol.view.CircleImageView;
import com.example.copytencenlol.view.DelCardListenerDate;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FansAdapter extends BaseAdapter {
    FansAdapter adapter;

    public void setAdapter(FansAdapter adapter) {
        this.adapter = adapter;
    }

    private Context mContext;
    private List<MemberEntity> member;
    private LayoutInflater inflater;

    private DbUtils dbUtils;
    /**
     * Id of the logged-in user, read once in the constructor. It stays 0 when no login row exists,
     * so getView then compares every author id against 0.
     */
    private int userid;
    private String user_name;
    private DelCardListenerDate delCardListener;

    public FansAdapter(Context context, DelCardListenerDate delCardListener) {
        mContext = context;
        // Uses the same database name and version as PublishAdapter, so both adapters read the
        // same stored login rows.
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(mContext);
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        dbUtils = DbUtils.create(config);
        try {
            // Failure is only logged, so construction always completes.
            dbUtils.createTableIfNotExist(DBFanEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        List<UserLogEntity.DataBean> dataBeen = null;
        try {
            dataBeen = dbUtils.findAll(UserLogEntity.DataBean.class);
            if (dataBeen != null) {
                // If several login rows are returned, the loop leaves userid and user_name set
                // from the last one.
                for (UserLogEntity.DataBean da : dataBeen) {
                    userid = da.getUserid();
                    user_name = da.getUsername();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        this.delCardListener = delCardListener;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Only stores the reference. getCount, getView and the click listeners read this list live, so
     * a caller that changes it must call notifyDataSetChanged itself.
     */
    public void setMember(List<MemberEntity> member) {
        this.member = member;
    }

    public List<MemberEntity> getMember() {
        return member;
    }

    @Override
    public int getCount() {
        return member == null ? 0 : member.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, there is no null check here. This relies on positions only being asked
        // for below getCount.
        return member.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so layout params declared on the row's root in XML are
            // not applied.
            convertView = inflater.inflate(R.layout.fansitem, null);
            viewHolder.circleImageView = (CircleImageView) convertView.findViewById(R.id.circleImageView);
            viewHolder.textView4 = (TextView) convertView.findViewById(R.id.textView4);
            viewHolder.button = (Button) convertView.findViewById(R.id.button);
            viewHolder.load = (RelativeLayout) convertView.findViewById(R.id.load);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MemberEntity me = member.get(position);
        Glide.with(mContext).load(me.getAuthorface()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.circleImageView);
        viewHolder.textView4.setText(me.getAuthor());
        // A new listener is set on every bind so that a recycled row posts the position and author
        // id of the member it shows now.
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts the event and changes no follow state here. The button label changes
                // only on a later bind, after a DBFanEntity row for this author exists.
                EventBus.getDefault().post(new FirstEvent(position, me.getAuthorid(), "更新", "myTagHome"));
            }
        });
        viewHolder.load.setOnClickListener(new MyOnclick(position));
        // Author ids are strings, so this one is parsed to compare with the int user id.
        // Visibility is set in both branches because a recycled row may still carry the other
        // state.
        if (userid==Integer.parseInt(me.getAuthorid())) {
            viewHolder.button.setVisibility(View.GONE);
        }else {
            viewHolder.button.setVisibility(View.VISIBLE);
        }
        try {
            // Runs one database query per bound row. A DBFanEntity row with this author id selects
            // the followed style, with dark text and a non-focusable button.
            DBFanEntity followed = dbUtils.findFirst(Selector.from(DBFanEntity.class).where("authorid", "=", me.getAuthorid()));
            if (followed != null) {
                viewHolder.button.setText("已关注");
                viewHolder.button.setTextColor(mContext.getResources().getColor(R.color.hei));
                viewHolder.button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_text_lod_adapter8));
                viewHolder.button.setFocusable(false);
            } else {
                viewHolder.button.setText("+ 关注");
                viewHolder.button.setTextColor(Color.parseColor("#FFA800"));
                viewHolder.button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_text_lod_adapter6));
                viewHolder.button.setFocusable(true);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Stores only the position and looks the member up when tapped, so it opens whoever is at that
     * index in the list at click time.
     */
    class MyOnclick implements View.OnClickListener {
        private int postion;

        public MyOnclick(int postion) {
            this.postion = postion;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, HomepageActivity.class);
            intent.putExtra("id", "0");
            intent.putExtra("load", "6");
            intent.putExtra("userid", member.get(postion).getAuthorid());
            intent.putExtra("username", member.get(postion).getAuthor());
            intent.putExtra("litpic", member.get(postion).getAuthorface());
            intent.putExtra("name", "Ta的主页");
            // The activity is started first, then the context is cast to Activity for the slide
            // transition. The adapter must therefore be built with an Activity context.
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Caches the row's child views in the row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        CircleImageView circleImageView;
        TextView textView4;
        Button button;
        RelativeLayout load;
    }
}
