/*
 * Lists forum threads with the author's avatar and name, the formatted time, the message, the
 * forum name, the reply count and the like count, and handles the like action. The constructor
 * opens the shared xUtils database and ensures the LogEntity table, which records the thread ids
 * already liked. A like tap re-reads the stored login, refuses a repeat when the thread's tid is
 * recorded, and sends the user to Log_activity unless LogAll is 2. Otherwise it calls the
 * recommend endpoint asynchronously, and on code 0 it raises the thread's rate, refreshes the list
 * and saves the tid.
 */
package com.example.copytencenlol.Adapter.UserHomeAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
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

public class PublishAdapter extends BaseAdapter {
    /**
     * Login state copied from the stored login row on each like tap. Only 2 counts as logged in,
     * so with no stored row the initial 1 leads to the login screen.
     */
    private int LogAll = 1;
    private Context mContext;
    private List<Forum_threadlistData> forum_threadlistDataList;
    /**
     * Base request; tid, token and uid are appended per like.
     */
    String urltalk = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=recommend";
    private LayoutInflater inflater;
    private DbUtils dbUtils;
    private int userid;
    private String Token;
    private String User_name;

    /**
     * Unlike FansAdapter, the login is not read here but on every like tap.
     */
    public PublishAdapter(Context context) {
        mContext = context;
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(mContext);
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        dbUtils = DbUtils.create(config);
        try {
            dbUtils.createTableIfNotExist(LogEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        inflater = LayoutInflater.from(mContext);
    }


    /**
     * Only stores the reference; the like callback edits these same thread objects in place.
     */
    public void setForum_threadlistDataList(List<Forum_threadlistData> forum_threadlistDataList) {
        this.forum_threadlistDataList = forum_threadlistDataList;
    }

    @Override
    public int getCount() {
        return forum_threadlistDataList == null ? 0 : forum_threadlistDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check; only positions below getCount are expected.
        return forum_threadlistDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.followitem, null);
            viewHolder.log_img = (CircleImageView) convertView.findViewById(R.id.log_img);//头像
            viewHolder.log_name = (TextView) convertView.findViewById(R.id.log_name);//名字
            viewHolder.log_time = (TextView) convertView.findViewById(R.id.log_time);//时间
            viewHolder.message = (TextView) convertView.findViewById(R.id.message);//内容
            viewHolder.forumname = (TextView) convertView.findViewById(R.id.forumname);//游戏
            viewHolder.replies = (TextView) convertView.findViewById(R.id.replies);//评论
            viewHolder.rate = (TextView) convertView.findViewById(R.id.rate);//点赞
            viewHolder.liuyan = (RelativeLayout) convertView.findViewById(R.id.liuyan);
            viewHolder.dianzan = (RelativeLayout) convertView.findViewById(R.id.dianzan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Forum_threadlistData data = forum_threadlistDataList.get(position);
        viewHolder.log_name.setText(data.getAuthor());
        // A fresh listener per bind carries this row's position, so a recycled row likes the
        // thread it now shows.
        viewHolder.dianzan.setOnClickListener(new MyAdapterListener(position, viewHolder.rate));
        // The timestamp is formatted as month-day hour:minute, for example 03-07 14:05.
        viewHolder.log_time.setText(Utils.TimeStamp2Date(data.getDatelinetime(), "MM-dd HH:mm"));
        viewHolder.message.setText(data.getMessage());
        viewHolder.forumname.setText(data.getForumname());
        viewHolder.replies.setText(data.getReplies());
        viewHolder.rate.setText(data.getRate());
        Glide.with(mContext).load(data.getAuthorface()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.log_img);
        return convertView;
    }

    class MyAdapterListener implements View.OnClickListener {
        private int position;
        private TextView view;

        public MyAdapterListener(int pos, TextView view) {
            position = pos;
            this.view = view;

        }

        @Override
        public void onClick(View v) {
            // Re-read on every tap, so a login completed after the list was built is picked up.
            List<UserLogEntity.DataBean> dataBeen = null;

            try {
                dataBeen = dbUtils.findAll(UserLogEntity.DataBean.class);
                if (dataBeen != null) {
                    // When several login rows exist, the last one returned supplies the values
                    // used.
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
                // Queries local records of liked threads by tid, so repeat likes are caught before
                // any network call.
                db = dbUtils.findAll(Selector.from(LogEntity.class).where("tid", "=", forum_threadlistDataList.get(position).getTid()));
            } catch (DbException e) {
                e.printStackTrace();
            }
            // If the query throws, db stays null and the tap goes on to the network branch.
            if (db != null && db.size() > 0) {
                Toast.makeText(mContext, "你已经点过赞了", Toast.LENGTH_LONG).show();
            } else {
                // The token is the MD5 of the user id, the user name and a fixed suffix joined by
                // "|". For user 42 named a, the hashed text begins "42|a|".
                String urltalkAll = urltalk + "&tid=" + forum_threadlistDataList.get(position).getTid() + "&token=" + MyMD5.getMD5(userid + "|" + User_name + "|TOKEN_SALT_PLACEHOLDER") + "&uid=" + userid;
                if (LogAll == 2) {
                    OkHttpClientManager.getAsyn(urltalkAll,
                            new OkHttpClientManager.ResultCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // A non-zero code shows the server's msg and returns, so
                                        // nothing is counted or recorded locally.
                                        JSONObject jsonObject = new JSONObject(response);
                                        String msg = jsonObject.getString("msg");
                                        if (jsonObject.getInt("code") != 0) {
                                            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        Toast.makeText(mContext, "点赞成功", Toast.LENGTH_LONG).show();
                                        // Rate is held as a string, so it is parsed, incremented
                                        // and written back; "7" becomes "8".
                                        int count = Integer.parseInt(forum_threadlistDataList.get(position).getRate());
                                        String newRate = String.valueOf(count + 1);
                                        // Kept in the thread itself, so whichever row shows it later shows the new count.
                                        forum_threadlistDataList.get(position).setRate(newRate);
                                        // The refresh comes before the save, so the new count
                                        // shows even when the save then throws.
                                        notifyDataSetChanged();
                                        // Recording the tid is what lets the duplicate check above
                                        // reject later taps on this thread.
                                        dbUtils.save(new LogEntity(forum_threadlistDataList.get(position).getTid()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } else {
                    // Not logged in, so the login screen opens instead. The context must be an
                    // Activity for the transition cast that follows.
                    mContext.startActivity(new Intent(mContext, Log_activity.class));
                    ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        }
    }


    /**
     * Caches the row's child views in its tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        CircleImageView log_img;
        TextView log_name;
        TextView log_time;
        TextView message;
        TextView forumname;

        TextView replies;
        TextView rate;

        RelativeLayout liuyan;
        RelativeLayout dianzan;
    }
}
