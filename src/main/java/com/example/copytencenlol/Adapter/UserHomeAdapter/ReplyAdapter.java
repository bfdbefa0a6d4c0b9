/*
 * Binds the comments a user has received (a list of Forum_threadlistData) to rows of the
 * publishitem layout and lets the user like a row's thread. The constructor opens a local xUtils
 * database and makes sure the LogEntity table exists. getView recycles rows through ViewHolder and
 * gives each row's like area a fresh MyAdapterListener. On click, the listener loads the stored
 * login record and checks whether the thread's tid is already saved. Only then does it send an
 * async request; a successful reply stores the tid so later clicks are refused locally.
 */
package com.example.copytencenlol.Adapter.UserHomeAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.copytencenlol.AES.MyMD5;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.userActivity.Log_activity;
import com.example.copytencenlol.entity.circleentity.Forum_threadlistData;
import com.example.copytencenlol.entity.circleentity.LogEntity;
import com.example.copytencenlol.entity.user.UserLogEntity;
import com.example.copytencenlol.view.CircleImageView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收到的评论
 */
public class ReplyAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Stays null until the setter runs, which getCount reports as zero rows. Listeners read it by
     * position when clicked and again in the callback, so swapping the list changes which tid a
     * pending click uses.
     */
    private List<Forum_threadlistData> forum_threadlistDataList;
    /**
     * One handle for both the liked-thread LogEntity rows and the UserLogEntity.DataBean login
     * record read on click.
     */
    private DbUtils dbUtils;

    /**
     * Only swaps the reference; the rows redraw once notifyDataSetChanged is called on this
     * adapter.
     */
    public void setForum_threadlistDataList(List<Forum_threadlistData> forum_threadlistDataList) {
        this.forum_threadlistDataList = forum_threadlistDataList;
    }

    public ReplyAdapter(Context context) {
        mContext = context;
        //创建数据库工具
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(mContext);
        // The login record read in onClick comes from this same database file, so this name and
        // version decide where it is looked up.
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        dbUtils = DbUtils.create(config);
        try {
            // Creates the liked-threads table before any click can query it; a failure is only
            // printed and construction goes on.
            dbUtils.createTableIfNotExist(LogEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return forum_threadlistDataList == null ? 0 : forum_threadlistDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return forum_threadlistDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and searched for child views; a recycled row brings its
        // ViewHolder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.publishitem, null);
            viewHolder.log_img = (CircleImageView) convertView.findViewById(R.id.log_img);
            viewHolder.log_name = (TextView) convertView.findViewById(R.id.log_name);
            viewHolder.log_time = (TextView) convertView.findViewById(R.id.log_time);
            viewHolder.message = (TextView) convertView.findViewById(R.id.message);
            viewHolder.forumname = (TextView) convertView.findViewById(R.id.forumname);
            viewHolder.rate = (TextView) convertView.findViewById(R.id.rate);
            viewHolder.messageA_load = (TextView) convertView.findViewById(R.id.messageA_load);
            viewHolder.dianzan = (LinearLayout) convertView.findViewById(R.id.dianzan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Forum_threadlistData data = forum_threadlistDataList.get(position);
        // A new listener is set on every bind because a recycled row would otherwise keep the
        // position of the item it showed before.
        viewHolder.dianzan.setOnClickListener(new MyAdapterListener(position, viewHolder.rate));
        viewHolder.log_name.setText(data.getAuthor());
        // Shows month-day and 24-hour time, with no year.
        viewHolder.log_time.setText(Utils.TimeStamp2Date(data.getDatelinetime(), "MM-dd HH:mm"));
        viewHolder.message.setText(data.getMessage());
        viewHolder.forumname.setText(data.getForumname());
        // Previews the original post from the first element of the post list, so each item needs
        // at least one post.
        viewHolder.messageA_load.setText("[原帖]" + data.getPostlist().get(0).getMsg());
        // DiskCacheStrategy.ALL keeps both the downloaded and the resized avatar on disk.
        Glide.with(mContext).load(data.getAuthorface()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.log_img);
        // This same rate view is set to "1" by the like callback after a successful request.
        viewHolder.rate.setText(data.getCut());
        return convertView;
    }

    private class ViewHolder {
        CircleImageView log_img;
        TextView log_name;
        TextView log_time;
        TextView message;
        TextView forumname;
        TextView rate;
        TextView messageA_load;
        LinearLayout dianzan;
    }

    /**
     * Shared by every listener of this adapter; starts at 1, is reloaded from the database on each
     * click, and only the value 2 lets a like be sent.
     */
    private int LogAll = 1;//登陆状态
    /**
     * userid and User_name keep their last loaded values if a later read returns nothing or fails.
     */
    private int userid;//用户id
    private String Token, User_name;//token  和用户名
    /**
     * Base request address; tid, token and uid are appended per click.
     */
    String urltalk = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=recommend";

    //点赞
    class MyAdapterListener implements View.OnClickListener {
        private int position;
        private TextView view;

        public MyAdapterListener(int pos, TextView view) {
            position = pos;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            //尝试查询我自己的数据 获得id, token ,username
            try {
                // With several stored login records, the loop leaves the fields holding the last
                // one.
                List<UserLogEntity.DataBean> dataBeen = dbUtils.findAll(UserLogEntity.DataBean.class);
                //判断是否登录
                if (dataBeen != null) {
                    for (UserLogEntity.DataBean da : dataBeen) {
                        LogAll = da.getLogAll();
                        userid = da.getUserid();
                        Token = da.getToken();
                        User_name = da.getUsername();
                    }
                }

            } catch (DbException e) {
                e.printStackTrace();
            }
            List<LogEntity> db = null;
            try {
                //尝试查询数据库中是否有该条题的数据  如果没有则可以点赞  else不可以点赞
                db = dbUtils.findAll(Selector.from(LogEntity.class).where("tid", "=", forum_threadlistDataList.get(position).getTid()));
            } catch (DbException e) {
                e.printStackTrace();
            }
            // A failed query (null) and an empty result both count as not yet liked.
            if (db == null || db.size() <= 0) {
                // Example: tid 15, userid 42, User_name bob gives &tid=15&token= followed by the
                // MD5 of "42|bob|" plus the fixed suffix, then &uid=42.
                String urltalkAll = urltalk + "&tid=" + forum_threadlistDataList.get(position).getTid() + "&token=" + MyMD5.getMD5(userid + "|" + User_name + "|SALT_PLACEHOLDER") + "&uid=" + userid;
                //如果登录状态就可以点赞
                if (LogAll == 2) {
                    OkHttpClientManager.getAsyn(urltalkAll, new OkHttpClientManager.ResultCallback<String>() {
                        // onError does nothing, so nothing is saved and a later click can try
                        // again.
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i("sdfhfg", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String msg = jsonObject.getString("msg");
                                // A nonzero code shows the server's msg and returns before the
                                // save, so the thread stays likable.
                                if (jsonObject.getInt("code") != 0) {
                                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                                    return;
                                }
                                Toast.makeText(mContext, "点赞成功", Toast.LENGTH_LONG).show();
                                view.setText("1");
                                //一切没有问题之后  存在数据库  下次不能在刷
                                dbUtils.save(new LogEntity(forum_threadlistDataList.get(position).getTid()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    //如果不是登录状态就跳到登录页面
                    mContext.startActivity(new Intent(mContext, Log_activity.class));
                    ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            } else {
                Toast.makeText(mContext, "你已经点过赞了", Toast.LENGTH_LONG).show();
            }
        }
    }
}
