/*
 * Renders a list of forum threads, one row each, showing the author's avatar, name and post time,
 * the message cut to three lines, the forum name, the like and reply counts, and up to two
 * attachment thumbnails. The caller passes the threads to setForum_threadlist and then calls
 * refresh. The constructor opens a local xUtils SQLite database that the like handler later reads
 * for the stored login record, and for LogEntity rows that mark threads already liked on this
 * device. Taps on parts of a row start other screens: the reply area opens DetailsActivity, the
 * forum name opens CircleofdetailsActivity, and the avatar opens HomepageActivity. The context
 * must be an Activity, because the click handlers cast it to set screen transitions.
 */
package com.example.copytencenlol.Adapter.quanzi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.copytencenlol.AES.MyMD5;
import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.activity.quanzi.CircleofdetailsActivity;
import com.example.copytencenlol.activity.quanzi.DetailsActivity;
import com.example.copytencenlol.activity.quanzi.HomepageActivity;
import com.example.copytencenlol.activity.userActivity.Log_activity;
import com.example.copytencenlol.entity.circleentity.Attach;
import com.example.copytencenlol.entity.circleentity.Forum_threadlistData;
import com.example.copytencenlol.entity.circleentity.LogEntity;
import com.example.copytencenlol.entity.user.UserLogEntity;
import com.example.copytencenlol.view.CircleImageView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Threads backing the rows, looked up by position both when a row is bound and later when one
     * of its listeners fires; null means zero rows.
     */
    private List<Forum_threadlistData> forum_threadlist;
    private Context myContext;
    /**
     * Only replaces the reference and does not notify the list, so callers follow it with
     * refresh().
     */
    public void setForum_threadlist(List<Forum_threadlistData> forum_threadlist) {
        this.forum_threadlist = forum_threadlist;
    }

    /**
     * Besides keeping the context, this opens the database shared by every row's like handler and
     * creates the LogEntity table if it is missing; a DbException here is only printed, and the
     * adapter is still built.
     */
    public DetailsAdapter(Context context) {
        myContext = context;
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(myContext);
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        dbUtils = DbUtils.create(config);
        try {
            dbUtils.createTableIfNotExist(LogEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        inflater = LayoutInflater.from(myContext);


    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return forum_threadlist == null ? 0 : forum_threadlist.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null or bounds check; the list only asks for positions below getCount().
        return forum_threadlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * One field shared by all rows and reassigned on every getView call, so it only ever refers to
     * the row bound most recently.
     */
    ViewHolder viewHolder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is filled only for a newly inflated row; for a recycled view it is
        // replaced by the holder stored in that view's tag.
        viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cirautotimelistdata, null);
            viewHolder.authorface = (CircleImageView) convertView.findViewById(R.id.authorface);
            viewHolder.author = (TextView) convertView.findViewById(R.id.author);
            viewHolder.datelinetime = (TextView) convertView.findViewById(R.id.datelinetime);
            viewHolder.message = (TextView) convertView.findViewById(R.id.message);
            viewHolder.url_one = (ImageView) convertView.findViewById(R.id.url_one);
            viewHolder.url_two = (ImageView) convertView.findViewById(R.id.url_two);
            viewHolder.url_tv_text = (TextView) convertView.findViewById(R.id.url_tv_text);
            viewHolder.relout = (RelativeLayout) convertView.findViewById(R.id.relout);
            viewHolder.replies = (TextView) convertView.findViewById(R.id.replies);
            viewHolder.rate = (TextView) convertView.findViewById(R.id.rate);
            viewHolder.autoLinearLayout4 = (LinearLayout) convertView.findViewById(R.id.autoLinearLayout4);
            viewHolder.lllyout_id = (LinearLayout) convertView.findViewById(R.id.lllyout_id);
            viewHolder.liuyan = (RelativeLayout) convertView.findViewById(R.id.liuyan);
            viewHolder.dianzan = (RelativeLayout) convertView.findViewById(R.id.dianzan);
            viewHolder.forumname = (TextView) convertView.findViewById(R.id.forumname);
            viewHolder.title_bar_load = (TextView) convertView.findViewById(R.id.title_bar_load);
            // Storing the holder in the tag lets recycled rows skip every findViewById lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so that the reply-area listener below captures this row's thread.
        final Forum_threadlistData forum = forum_threadlist.get(position);

                              // Listeners are set again on every bind because a recycled view may
                              // have shown a different thread before.
                              viewHolder.liuyan.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      Intent intent = new Intent(myContext,DetailsActivity.class);
                                      Bundle mBundle=new Bundle();
                                      Forum_threadlistData datas = forum;
                                      List<Forum_threadlistData> list = new ArrayList<>();
                                      list.add(datas);
                                      // The thread is sent as a one-element ArrayList, which is
                                      // Serializable, under "listlis", with its tid passed
                                      // separately as a string.
                                      mBundle.putSerializable("listlis", (Serializable) list);
                                      mBundle.putString("tid",forum.getTid());
                                      intent.putExtras(mBundle);
                                      myContext.startActivity(intent);
                                      ((Activity) myContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                                  }
                              });
                              // The listener keeps only the position and the rate TextView, and
                              // reads the thread from forum_threadlist when the tap happens.
                              viewHolder.dianzan.setOnClickListener(new MyAdapterListener(position,viewHolder.rate));

        // Only the first row shows title_bar_load; the else branch hides it again when a view that
        // was once row 0 is recycled.
        if(position==0) {
            viewHolder.title_bar_load.setVisibility(View.VISIBLE);
        }else {
            viewHolder.title_bar_load.setVisibility(View.GONE);
        }
                        viewHolder.forumname.setText(forum.getForumname());
                           viewHolder.forumname.setOnClickListener(new myfindname(position,viewHolder.forumname));
        Glide.with(myContext).load(forum.getAuthorface()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.authorface);
        viewHolder.author.setText(forum.getAuthor());
        viewHolder.datelinetime.setText(Utils.TimeStamp2Date(forum.getDatelinetime(), "MM-dd HH:mm"));
        viewHolder.message.setMaxLines(3);
        viewHolder.message.setText(forum.getMessage());
        viewHolder.authorface.setOnClickListener(new myImageClick(position));
        // Rate and replies arrive as numeric strings, and Integer.parseInt throws
        // NumberFormatException if one is null or not a number. A zero count shows the label text
        // in place of "0".
        if(Integer.parseInt(forum.getRate())==0){
            viewHolder.rate.setText("赞");
        }else {
            viewHolder.rate.setText(forum.getRate());
        }
        if(Integer.parseInt(forum.getReplies())==0){
            viewHolder.replies.setText("留言");
        }else {
            viewHolder.replies.setText(forum.getReplies());
        }

        // The attachment strip spans the screen width and is (width - 30) / 2 tall, so a
        // 1080-pixel screen gives 525.
        int width = Utils.getScreenWidth(myContext);

        ViewGroup.LayoutParams params = viewHolder.lllyout_id.getLayoutParams();
        params.width = width;
        params.height = (width - 30) / 2;
        viewHolder.lllyout_id.setLayoutParams(params);
        // Hidden first so that a recycled row never keeps the images of an earlier thread that had
        // attachments.
        viewHolder.lllyout_id.setVisibility(View.GONE);
        if (forum.getAttach() != null && forum.getAttach().size() > 0) {

            // With one attachment only url_one is shown; relout, which holds the second image, is
            // hidden.
            if (forum.getAttach().size() == 1) {
                viewHolder.lllyout_id.setVisibility(View.VISIBLE);
                viewHolder.relout.setVisibility(View.GONE);
                viewHolder.url_tv_text.setVisibility(View.GONE);
                viewHolder.url_one.setVisibility(View.VISIBLE);
                Glide.with(myContext).load(forum.getAttach().get(0).getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.url_one);
            } else if (forum.getAttach().size() == 2) {
                viewHolder.url_tv_text.setVisibility(View.GONE);
                viewHolder.lllyout_id.setVisibility(View.VISIBLE);
                viewHolder.relout.setVisibility(View.VISIBLE);
                viewHolder.url_one.setVisibility(View.VISIBLE);
                viewHolder.url_two.setVisibility(View.VISIBLE);
                Glide.with(myContext).load(forum.getAttach().get(0).getUrl()).into(viewHolder.url_one);
                Glide.with(myContext).load(forum.getAttach().get(1).getUrl()).into(viewHolder.url_two);
            } else if (forum.getAttach().size() >= 3) {

                viewHolder.lllyout_id.setVisibility(View.VISIBLE);
                viewHolder.relout.setVisibility(View.VISIBLE);
                viewHolder.url_tv_text.setVisibility(View.VISIBLE);
                viewHolder.url_one.setVisibility(View.VISIBLE);
                viewHolder.url_two.setVisibility(View.VISIBLE);
                viewHolder.url_tv_text.setText(forum.getAttach().size() + "图");
                Glide.with(myContext).load(forum.getAttach().get(0).getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.url_one);
                Glide.with(myContext).load(forum.getAttach().get(1).getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.url_two);
            }
        }



        return convertView;
    }

    public void refresh(){
        this.notifyDataSetChanged();
    }
    private
    class ViewHolder {
        CircleImageView authorface;
        TextView author, datelinetime, message;
        ImageView url_one, url_two;
        TextView url_tv_text,replies,rate;
        LinearLayout autoLinearLayout4,lllyout_id;
        RelativeLayout relout,liuyan,dianzan;
        TextView forumname, title_bar_load;
    }
    /**
     * Filled from the stored login record on each like tap; a value of 2 is the only one that
     * sends a like request.
     */
    private int LogAll = 1;//1代表未登录
    private int userid;
    private String User_name;
    private String Token;
    private DbUtils dbUtils;
    /**
     * Base like endpoint; the handler appends the thread's tid, a token and the uid.
     */
    String urltalk = "http://bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=recommend";
    /**
     * Handles the like button of one row: it checks login state, then the local record of likes,
     * then sends the request and on success bumps the count.
     */
    class MyAdapterListener implements View.OnClickListener {
        private int position;
        private TextView view;
        public MyAdapterListener(int pos ,TextView view) {
            position = pos;
            this.view=view;

        }

        @Override
        public void onClick(View v) {
            List<UserLogEntity.DataBean> dataBeen=null;
            try {
               dataBeen=dbUtils.findAll(UserLogEntity.DataBean.class);
                if(dataBeen!=null){
                    // If there are several stored records, the values from the last one win; if
                    // there are none, the fields keep whatever a previous tap left in them.
                    for(UserLogEntity.DataBean da:dataBeen){
                        LogAll=da.getLogAll();
                        userid=da.getUserid();
                        Token=da.getToken();
                        User_name=da.getUsername();
                    }
                }

            } catch (DbException e) {
                e.printStackTrace();
            }
            List<LogEntity> db = null;
            try {
                // A LogEntity with this tid means the thread was liked on this device before, so
                // no request is sent.
                db = dbUtils.findAll(Selector.from(LogEntity.class).where("tid", "=", forum_threadlist.get(position).getTid()));


            } catch (DbException e) {
                e.printStackTrace();
            }
            if (db != null && db.size() > 0) {
                Toast.makeText(myContext, "你已经点过赞了", Toast.LENGTH_LONG).show();
            } else {
                // token is the MD5 of "uid|username|salt"
                String urltalkAll = urltalk + "&tid=" + forum_threadlist.get(position).getTid() + "&token=" +
                        MyMD5.getMD5(userid + "|" + User_name + "|YOUR_TOKEN_SALT") + "&uid=" + userid;
                // A logged-in user sends the like request; any other state opens the login screen.
                if (LogAll == 2) {
                    OkHttpClientManager.getAsyn(urltalkAll,
                            new OkHttpClientManager.ResultCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e) {
                                }

                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // The reply must be JSON with "msg" and "code"; if either
                                        // key is missing, JSONException is thrown and only
                                        // printed.
                                        JSONObject jsonObject = new JSONObject(response);
                                        String msg = jsonObject.getString("msg");
                                        int code = jsonObject.getInt("code");
                                        // Only code 0 is a like the server took; otherwise its message says why.
                                        if (code != 0) {
                                            Toast.makeText(myContext, msg, Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        Toast.makeText(myContext,"点赞成功",Toast.LENGTH_LONG).show();
                                        // The count is parsed and raised by one, so "4" becomes
                                        // "5".
                                        int count = Integer.parseInt(forum_threadlist.get(position).getRate());
                                        String newRate = String.valueOf(count + 1);
                                        // Kept in the thread itself, so whichever row shows it later shows the new count.
                                        forum_threadlist.get(position).setRate(newRate);
                                        notifyDataSetChanged();
                                        // Saved only after the server accepts the like, so later
                                        // taps on this thread stop at the duplicate check above.
                                        dbUtils.save(new LogEntity(forum_threadlist.get(position).getTid()));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                } else {
                    Intent intent = new Intent(myContext, Log_activity.class);
                    myContext.startActivity(intent);
                    ((Activity) myContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                }
            }


        }
    }

    /**
     * Opens the forum's circle page, passing the thread's Fid under "Fid".
     */
    private class myfindname implements View.OnClickListener {
        private int position;
        private TextView forumname;

        public myfindname(int pos, TextView view) {
            position = pos;
            forumname = view;

        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(myContext, CircleofdetailsActivity.class);
            intent.putExtra("Fid", forum_threadlist.get(position).getFid());
            myContext.startActivity(intent);
        }
    }



    /**
     * Opens the author's home page with fixed extras (id "0", load "6", title "TA的主页") plus the
     * author's id, name and avatar URL from the tapped thread.
     */
    class myImageClick implements View.OnClickListener {
        private int position;

        public myImageClick(int pos) {
            position = pos;

        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(myContext, HomepageActivity.class);
            intent.putExtra("id", "0");
            intent.putExtra("load", "6");
            intent.putExtra("name", "TA的主页");
            intent.putExtra("userid", forum_threadlist.get(position).getAuthorid());
            intent.putExtra("username", forum_threadlist.get(position).getAuthor());
            intent.putExtra("litpic", forum_threadlist.get(position).getAuthorface());
            myContext.startActivity(intent);


        }
    }







}
