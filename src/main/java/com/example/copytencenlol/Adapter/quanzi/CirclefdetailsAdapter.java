/*
 * Binds a list of forum threads to rows that show the author's avatar, name, post time, a message
 * clipped to three lines, like and reply counts, and up to two attached images. Each bound row
 * gets three tap handlers: the reply area opens DetailsActivity with that thread, the avatar opens
 * HomepageActivity for the author, and the like area checks a local xUtils database before sending
 * a like request. Callers hand over data with setForum_threadlist and then call refresh to redraw.
 * The Context is cast to Activity for transition animations, so it must be an Activity.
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
import com.example.copytencenlol.activity.quanzi.DetailsActivity;
import com.example.copytencenlol.activity.quanzi.HomepageActivity;
import com.example.copytencenlol.activity.userActivity.Log_activity;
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

public class CirclefdetailsAdapter extends BaseAdapter {
    /**
     * Holds the thread bound most recently in getView; every bind overwrites it.
     */
    private Forum_threadlistData forum;
    private List<Forum_threadlistData> forum_threadlist;
    private LayoutInflater inflater;
    private Context myContext;
    private String postsCount;
    String urltalk = "http:bbs.tuwan.com/plugin.php?id=api:index&module=bbs&class=recommend";
    ViewHolder viewHolder;
    private DbUtils dbUtils;
    /**
     * Login state copied from the stored user rows; only the value 2 lets a like be sent, and it
     * starts at 1, so a tap before any stored user is read leads to the login screen.
     */
    private int LogAll = 1;
    /**
     * userid and User_name are filled from the last stored user row each time a like is tapped,
     * and feed the request token.
     */
    private int userid;
    private String Token;
    private String User_name;
    /**
     * Opens or creates the database file at version 1 and makes sure the LogEntity table exists; a
     * DbException is only printed, and later queries catch and print their own failures too.
     */
    public CirclefdetailsAdapter(Context myContext) {
        this.myContext = myContext;
        //数据库
        DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(myContext);
        daoConfig.setDbName("xUtils-demo.db");
        daoConfig.setDbVersion(1);
        dbUtils = DbUtils.create(daoConfig);
        try {
            dbUtils.createTableIfNotExist(LogEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        inflater= LayoutInflater.from(this.myContext);
    }


    /**
     * Only swaps the reference, without notifying the view; call refresh afterwards so rows are
     * redrawn.
     */
    public void setForum_threadlist(List<Forum_threadlistData> forum_threadlist) {
        this.forum_threadlist = forum_threadlist;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be attached before data arrives.
        return forum_threadlist == null ? 0: forum_threadlist.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check here; the list view asks for items only while getCount is above zero.
        return forum_threadlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its child views cached in a ViewHolder; a recycled row reuses
        // the holder stored in its tag.
        if(convertView == null){
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.cirautotimelist,null);
            viewHolder.authorface=(CircleImageView)convertView.findViewById(R.id.authorface);
            viewHolder.author=(TextView)convertView.findViewById(R.id.author);
            viewHolder.datelinetime=(TextView)convertView.findViewById(R.id.datelinetime);
            viewHolder.message=(TextView)convertView.findViewById(R.id.message);
            viewHolder.url_one=(ImageView) convertView.findViewById(R.id.url_one);
            viewHolder.url_two=(ImageView)convertView.findViewById(R.id.url_two);
            viewHolder.url_tv_text=(TextView)convertView.findViewById(R.id.url_tv_text);
            viewHolder.relout=(RelativeLayout)convertView.findViewById(R.id.relout);
            viewHolder.replies=(TextView)convertView.findViewById(R.id.replies);
            viewHolder.rate=(TextView)convertView.findViewById(R.id.rate);
            viewHolder.autoLinearLayout4=(LinearLayout)convertView.findViewById(R.id.autoLinearLayout4);
            viewHolder.lllyout_id=(LinearLayout)convertView.findViewById(R.id.lllyout_id);
             viewHolder.liuyan=(RelativeLayout)convertView.findViewById(R.id.liuyan);
            viewHolder.dianzan=(RelativeLayout)convertView.findViewById(R.id.dianzan);
            convertView.setTag(viewHolder);

        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Listeners are set on every bind rather than only on inflate, because a recycled row now
        // shows a different position and each listener captures this call's position.
        viewHolder.liuyan.setOnClickListener(new View.OnClickListener() {//去留言页
            @Override
            public void onClick(View view) {
                Intent  intent=new Intent(myContext,DetailsActivity.class);
                Bundle bundle=new Bundle();
                Forum_threadlistData datas=forum_threadlist.get(position);
                List<Forum_threadlistData> listdata=new ArrayList<Forum_threadlistData>();
                listdata.add(datas);
                bundle.putString("tid",datas.getTid());
                // The thread goes over as a one-element list; the whole list must be Serializable,
                // so its entries must be too.
                bundle.putSerializable("listlis",(Serializable)listdata);
                intent.putExtras(bundle);
                myContext.startActivity(intent);
                ((Activity) myContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        // Passes the row's rate TextView along with the position.
        viewHolder.dianzan.setOnClickListener(new MyAdapterListener(position,viewHolder.rate));
        viewHolder.authorface.setOnClickListener(new MyOnclick(position));
        forum=forum_threadlist.get(position);
        Glide.with(myContext).load(forum.getAuthorface()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.authorface);
        viewHolder.author.setText(forum.getAuthor());
        // A blank timestamp skips formatting; otherwise Utils.TimeStamp2Date renders it as MM-dd
        // HH:mm.
        if(!forum.getDatelinetime().equals("")){
            viewHolder.datelinetime.setText(Utils.TimeStamp2Date(forum.getDatelinetime(),"MM-dd HH:mm"));
        }
        viewHolder.message.setMaxLines(3);
        viewHolder.message.setText(forum.getMessage());
        // Counts arrive as numeric strings; a zero shows the label instead of the number, so "0"
        // shows 赞 and "12" shows 12.
        if(Integer.parseInt(forum.getRate())==0){
            viewHolder.rate.setText("赞");
        }else{
            viewHolder.rate.setText(forum.getRate());
        }
        if(Integer.parseInt(forum.getReplies())==0){
            viewHolder.replies.setText("留言");
        }else{
            viewHolder.replies.setText(forum.getReplies());
        }
        // The image strip spans the screen width and is half of that width less 30 tall, so a 1080
        // px screen gives a height of 525 px.
        int screenWidth = Utils.getScreenWidth(myContext);
        ViewGroup.LayoutParams layoutParams = viewHolder.lllyout_id.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (screenWidth - 30) / 2;
        viewHolder.lllyout_id.setLayoutParams(layoutParams);
        // Hidden on every bind so a recycled row does not keep an earlier thread's images; shown
        // again only when attachments exist.
        viewHolder.lllyout_id.setVisibility(View.GONE);
        if (forum.getAttach() != null && forum.getAttach().size() > 0) {
            // With one attachment the second slot (relout) and the count label are hidden.
            if (forum.getAttach().size() == 1) {
                viewHolder.lllyout_id.setVisibility(View.VISIBLE);
                viewHolder.relout.setVisibility(View.GONE);
                viewHolder.url_tv_text.setVisibility(View.GONE);
                viewHolder.url_one.setVisibility(View.VISIBLE);
                Glide.with(myContext).load(forum.getAttach().get(0).getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.url_one);
            } else if (forum.getAttach().size() == 2) {
                // With two attachments both slots are shown and the count label stays hidden.
                viewHolder.url_tv_text.setVisibility(View.GONE);
                viewHolder.lllyout_id.setVisibility(View.VISIBLE);
                viewHolder.relout.setVisibility(View.VISIBLE);
                viewHolder.url_one.setVisibility(View.VISIBLE);
                viewHolder.url_two.setVisibility(View.VISIBLE);
                Glide.with(myContext).load(forum.getAttach().get(0).getUrl()).into(viewHolder.url_one);
                Glide.with(myContext).load(forum.getAttach().get(1).getUrl()).into(viewHolder.url_two);

            } else if (forum.getAttach().size() >= 3) {

                // With three or more, only the first two images appear and the label gives the
                // total, so five attachments show 5图.
                viewHolder.lllyout_id.setVisibility(View.VISIBLE);
                viewHolder.relout.setVisibility(View.VISIBLE);
                viewHolder.url_tv_text.setVisibility(View.VISIBLE);
                viewHolder.url_one.setVisibility(View.VISIBLE);
                viewHolder.url_two.setVisibility(View.VISIBLE);
                viewHolder.url_tv_text.setText(forum.getAttach().size()+"图");
                Glide.with(myContext).load(forum.getAttach().get(0).getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.url_one);
                Glide.with(myContext).load(forum.getAttach().get(1).getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.url_two);
            }


        }
            return convertView;
    }

    /**
     * Caches a row's child views so getView avoids repeated findViewById calls.
     */
    private   class ViewHolder {
       CircleImageView authorface;
       TextView author,datelinetime,message,url_tv_text,replies,rate;
       ImageView url_one,url_two;
       RelativeLayout relout,liuyan,dianzan;
       LinearLayout autoLinearLayout4;
       LinearLayout lllyout_id;

    }
    /**
     * Handles a like tap for one position: reads the stored user, refuses a thread already liked
     * on this device, then either sends the like or opens the login screen.
     */
    class MyAdapterListener implements View.OnClickListener{
        private int position;
        private TextView view;
        public MyAdapterListener(int pos, TextView view) {
            position = pos;
            this.view=view;
        }

        @Override
        public void onClick(View v) {
            try {
                // Every stored user row is read and the loop keeps the last one's values in
                // adapter fields shared by all rows.
                List<UserLogEntity.DataBean> data=dbUtils.findAll(UserLogEntity.DataBean.class);//查询数据库是否有用户信息
                if(data!=null){
                    for (UserLogEntity.DataBean da:data){
                          LogAll=da.getLogAll();
                          userid=da.getUserid();
                          Token=da.getToken();
                          User_name=da.getUsername();
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            List<LogEntity> list = null;
            try {
                // Any LogEntity row with this thread's tid means this device has already liked it.
                list = dbUtils.findAll(Selector.from(LogEntity.class).where("tid", "=", forum_threadlist.get(position).getTid()));
            } catch (DbException e) {
                e.printStackTrace();
            }
            if(list != null && list.size() > 0){
                Toast.makeText(myContext, "你已经点过赞了", Toast.LENGTH_LONG).show();
            }else {
                // The request token is the MD5 of "userid|username|" followed by the fixed salt,
                // so user 42 named abc hashes "42|abc|" plus the salt.
                String yhid=userid+"|"+User_name+"|"+"YOUR_TOKEN_SALT";
                String yh= MyMD5.getMD5(yhid);
                // Thread id, token and uid are appended as query parameters to the base endpoint.
                String  url =urltalk+"&tid="+forum_threadlist.get(position).getTid()+"&token="+yh+"&"+"uid="+userid;
                if(LogAll==2){
                    OkHttpClientManager.getAsyn(url,new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }
                        @Override
                        public void onResponse(String response){
                            try{
                                // The reply is JSON with code and msg; msg is read first, so a
                                // missing msg throws JSONException, which is caught below.
                                JSONObject jsonobj=new JSONObject(response);
                                String msg=jsonobj.getString("msg");
                                // Only code 0 is a like the server took; otherwise its message says why.
                                if(jsonobj.getInt("code")!=0){
                                    Toast.makeText(myContext, msg, Toast.LENGTH_LONG).show();
                                    return;
                                }
                                Toast.makeText(myContext, "点赞成功", Toast.LENGTH_LONG).show();
                                // The new count is derived locally, so "3" becomes "4" without the
                                // server returning a count.
                                int count=Integer.parseInt(forum_threadlist.get(position).getRate());
                                String rate=String.valueOf((count+1));
                                // Kept in the thread itself, so whichever row shows it later shows the new count.
                                forum_threadlist.get(position).setRate(rate);
                                // Redraws the rows so getView writes the updated rate into the
                                // row's text.
                                notifyDataSetChanged();
                                // Saving the tid makes the query above refuse a second like; it
                                // runs after the display update, so a DbException leaves the new
                                // count shown but not recorded.
                                dbUtils.save(new LogEntity(forum_threadlist.get(position).getTid()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (DbException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }else{
                    // Without a logged-in user the tap opens Log_activity instead.
                    myContext.startActivity(new Intent(myContext,Log_activity.class));
                    ((Activity) myContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }

            }

        }
    }
    /**
     * Opens the author's home page for the captured position, passing the author id, name and
     * avatar URL.
     */
    class MyOnclick implements View.OnClickListener {
        private int postion;
        public MyOnclick(int postion) {
            this.postion = postion;
        }
        @Override
        public void onClick(View view) {
            Intent  intent=new Intent(myContext,HomepageActivity.class);
            // Fixed id and load values for HomepageActivity; their meaning is defined by that
            // activity.
            intent.putExtra("id","0");
            intent.putExtra("load","6");
            intent.putExtra("userid",forum_threadlist.get(postion).getAuthorid());
            intent.putExtra("username",forum_threadlist.get(postion).getAuthor());
            intent.putExtra("litpic",forum_threadlist.get(postion).getAuthorface());
            intent.putExtra("name","Ta的主页");
            myContext.startActivity(intent);
            ((Activity) myContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
    /**
     * Redraws all rows from the current list; needed after setForum_threadlist.
     */
    public void  refresh(){
        notifyDataSetChanged();
    }


}
