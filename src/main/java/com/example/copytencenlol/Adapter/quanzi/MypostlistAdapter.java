/*
 * Shows the replies to one post in a list and lets a logged-in user like a reply once. getView
 * binds each reply row and gives its like area a MyAdapterListener. On a tap the listener reads
 * the stored login row from the local xUtils database. If the user counts as logged in and this
 * device has no record for that reply, it posts the like, raises the shown count and saves the
 * reply pid so a second tap is refused locally. The database file name and version match
 * ComFragementtwo, so both work on the same file.
 */
package com.example.copytencenlol.Adapter.quanzi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.example.copytencenlol.activity.userActivity.Log_activity;
import com.example.copytencenlol.entity.Details.DetailsPostlist;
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

public class MypostlistAdapter extends BaseAdapter {
    /**
     * Opened once per adapter and shared by every row listener, both for the login lookup and for
     * the already-liked records.
     */
    private final DbUtils dbUtils;
    private Context mContext;
    private LayoutInflater inflater;
    private List<DetailsPostlist> postlists;
    /**
     * Sent as the tid parameter of every like request; set together with the list in setPostlists.
     */
    private String dianzan;

    /**
     * Replaces the data without notifying the list, so the caller must call notifyDataSetChanged
     * afterwards for rows to change.
     */
    public void setPostlists(List<DetailsPostlist> postlists, String dianzan) {
        this.postlists = postlists;
        this.dianzan = dianzan;
    }

    public MypostlistAdapter(Context mContext) {
        this.mContext = mContext;
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(mContext);
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        dbUtils = DbUtils.create(config);
        try {
            // The liked-reply table must exist before a listener queries it; a failure here is
            // only logged.
            dbUtils.createTableIfNotExist(LogEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list, before setPostlists has run, shows as empty instead of failing.
        return postlists == null ? 0 : postlists.size();
    }

    @Override
    public Object getItem(int position) {
        return postlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHodler viewHodler;
        // Rows are inflated only when there is none to recycle; the holder kept in the tag spares
        // repeated findViewById calls on reused rows.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.listitem_huifu, null);
            viewHodler. authorface = (CircleImageView) convertView.findViewById(R.id.authorface);
            viewHodler.author = (TextView) convertView.findViewById(R.id.author);
            viewHodler.datelinetime = (TextView) convertView.findViewById(R.id.datelinetime);
            viewHodler.dianzan = (TextView) convertView.findViewById(R.id.dianzan);
            viewHodler.message_id = (TextView) convertView.findViewById(R.id.message_id);
            viewHodler.uid_dianzan = (LinearLayout) convertView.findViewById(R.id.uid_dianzan);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        DetailsPostlist  de= postlists.get(position);
        viewHodler.message_id.setText(de.getMsg().replace("&nbsp;",""));

        viewHodler.datelinetime.setText(de.getDateline());
        viewHodler.author.setText(de.getAuthor());
        // Glide loads and disk-caches the avatar asynchronously; loading into a recycled image
        // view replaces the request made for the reply it showed before.
        Glide.with(mContext)
                .load(de.getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存图片策略
                .into(viewHodler.authorface);

        // An empty re_authorid means a direct reply; otherwise the replied-to author is prefixed,
        // e.g. re_author "A" and msg "hi" show "回复 A:hi". Every &nbsp; is removed in both cases.
        if (de.getRe_authorid().equals("")) {
            viewHodler.message_id.setText(de.getMsg().replace("&nbsp;",""));
        } else {

            viewHodler.message_id.setText("回复 " + de.getRe_author() + ":"+de.getMsg().replace("&nbsp;",""));
        }
        //点赞数
        viewHodler. dianzan .setText( de.getRate());
        //点赞
        viewHodler.uid_dianzan.setOnClickListener(new MyAdapterListener(position, viewHodler.dianzan));


        return convertView;
    }

    private class ViewHodler {
        CircleImageView authorface;
        TextView author;
        TextView datelinetime;
        TextView message_id;
        TextView dianzan;
        LinearLayout uid_dianzan;
    }

    /**
     * Handles a tap on one row's like area; position selects the reply in postlists.
     */
    class MyAdapterListener implements View.OnClickListener {
        private int position;
        private TextView view;
        /**
         * Filled from the stored login row on each tap; they live on the listener, so values read
         * on an earlier tap remain if a later lookup finds no row.
         */
        private  int userid;
        private  String Token;
        private  String User_name;
        private int LogAll;
        String urltalk = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=recommend";


        public MyAdapterListener(int pos, TextView view) {
            position = pos;
            this.view = view;
        }
        @Override
        public void onClick(View v) {

           //判断数据库是否存在登陆信息
            try {
                // If several login rows are stored, the loop leaves the values of the last one.
                List<UserLogEntity.DataBean> dataBeen = dbUtils.findAll(UserLogEntity.DataBean.class);
                if (dataBeen != null) {
                    for (UserLogEntity.DataBean da : dataBeen) {
                        LogAll = da.getLogAll();
                        userid= da.getUserid();
                        Token = da.getToken();
                        User_name = da.getUsername();
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            // The token is the MD5 of user id, user name and a fixed suffix joined by "|", and pid
            // names the liked reply.
            String urltalkAll=urltalk + "&tid=" + dianzan + "&token=" + MyMD5.getMD5(userid+"|"+User_name+"|your_api_salt") + "&uid=" + userid + "&pid=" + postlists.get(position).getPid();

            // Only LogAll 2 counts as logged in; any other value, including 0 before any login row
            // has been read, opens the login screen.
            if (LogAll == 2) {

                List<LogEntity> db = null;
                try {
                    // The tid column holds reply pids saved after successful likes, so a match
                    // means this device already liked the reply. If the query throws, db stays
                    // null and the like is sent anyway.
                    db = dbUtils.findAll(Selector.from(LogEntity.class).where("tid", "=", postlists.get(position).getPid()));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (db != null && db.size() > 0) {
                    Toast.makeText(mContext,"你已经点过赞了",Toast.LENGTH_LONG).show();
                } else {

                    //提交点赞请求
                    OkHttpClientManager.postAsyn(urltalkAll, new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {

                            // The response must be JSON with msg and code; bad JSON or a missing
                            // key throws JSONException, which is only logged.
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                String masge = jsonObject.getString("msg");
                                int code = jsonObject.getInt("code");
                                // Only code 0 is a like the server took; otherwise its message says why.
                                if (code != 0) {
                                    Toast.makeText(mContext, masge, Toast.LENGTH_LONG).show();
                                    return;
                                }

                                Toast.makeText(mContext, "点赞成功", Toast.LENGTH_LONG).show();
                                // The count is stored as text and raised by one, e.g. "4" becomes
                                // "5".
                                int count = Integer.parseInt(postlists.get(position).getRate());
                                String newRate = String.valueOf(count + 1);
                                // Kept in the reply itself, so the row keeps it when the list is drawn again.
                                postlists.get(position).setRate(newRate);
                                // Rebinds the visible rows so the new count shows.
                                notifyDataSetChanged();

                                // If saving fails it is only logged, and a later tap on this reply
                                // can send the like again.
                                dbUtils.save(new LogEntity(postlists.get(position).getPid()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            } else {
                //跳转到登陆界面

                mContext.startActivity(new Intent(mContext, Log_activity.class));
                ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }

        }

    }


}
