/*
 * Binds talk entries to item_talk rows that show avatar, author, place, time, body and a like
 * count, and handles taps on the like icon. getView reuses rows through a tagged ViewHolder. Each
 * row gets a click listener that captures that row's entity and holder. All rows share one like
 * field, which a tap sets to 已赞 before updating the count. It is set back to 未赞 once a count is
 * written or the request fails, and while it holds 已赞 a tap on any row does nothing. With no ext2
 * value the tap asks the server to record the like; otherwise it adds one to ext2 locally.
 */
package com.example.copytencenlol.Adapter.Home;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.copytencenlol.HttpUrl.OkHttpClientManager;
import com.example.copytencenlol.R;
import com.example.copytencenlol.entity.Home.TalkEntity;
import com.example.copytencenlol.view.CircularImage;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkAdapter extends BaseAdapter {
    Context MyContext;
    LayoutInflater inflater;
    List<TalkEntity> list;
    /**
     * Holds one of two strings, 未赞 or 已赞, and gates every like tap in the adapter, not just one
     * row's.
     */
    String like = "未赞";

    public void setList(List<TalkEntity> list) {
        this.list = list;
    }

    public TalkAdapter(Context context) {
        MyContext = context;
        inflater = LayoutInflater.from(MyContext);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setList is
        // called.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_talk, null);
            holder = new ViewHolder();
            holder.ll_haveTalk = (LinearLayout) convertView.findViewById(R.id.ll_haveTalk);
            holder.tv_noTalk = (TextView) convertView.findViewById(R.id.tv_noTalk);
            holder.iv_userLogo = (CircularImage) convertView.findViewById(R.id.iv_userLogo);
            holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
            holder.tv_userAddress = (TextView) convertView.findViewById(R.id.tv_userAddress);
            holder.tv_userTime = (TextView) convertView.findViewById(R.id.tv_userTime);
            holder.tv_talkContent = (TextView) convertView.findViewById(R.id.tv_talkContent);
            holder.tv_likeNum = (TextView) convertView.findViewById(R.id.tv_likeNum);
            holder.iv_likeLogo = (ImageView) convertView.findViewById(R.id.iv_likeLogo);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         * 加载数据
         */
        final TalkEntity talk = list.get(position);
        // A fresh Object per bind gives each avatar request its own Picasso tag, so no two
        // requests share a tag for pausing or cancelling.
        Object tag = new Object();
        // ARGB_8888 keeps the avatar's colours.
        Picasso.with(MyContext).load(talk.getLitpic()).config(Bitmap.Config.ARGB_8888)
                .resize(75, 75).centerCrop().tag(tag).into(holder.iv_userLogo);
        holder.tv_userName.setText(talk.getAuthor());
        Log.i("pic", talk.getAuthor() + "");
        holder.tv_userAddress.setText(talk.getExt1());
        holder.tv_userTime.setText(talk.getExt10());
        holder.tv_talkContent.setText(talk.getBody());
        /**
         * 点赞
         * 判断是否存在点赞数
         * 如果为空，调用网络接口
         */

        try{
            // A null ext2 shows 0 likes; the same null check in the listener decides whether a tap
            // goes to the server.
            if(talk.getExt2()==null){
                holder.tv_likeNum.setText("0");
            }else {
                holder.tv_likeNum.setText(talk.getExt2());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The listener needs an effectively final reference, so the holder of this bind is copied
        // here and its views are the ones a tap updates.
        final ViewHolder finalHolder = holder;
        holder.iv_likeLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {



                // The flag is set before the count changes and is reset after a count is written
                // or the like request fails, so repeated taps cannot add twice.
                if (like.equals("未赞")){
                    like = "已赞";
                    Log.i("pos",talk.getId()+"");

                    // The icon switches to the hot-like image at once, before any count is known;
                    // only onError switches it back.
                    finalHolder.iv_likeLogo.setImageResource(R.mipmap.icon_comment_hot_like);
                    if (talk.getExt2()==null){
                        // The request carries this talk's id as cid.
                        final   String url = "http://app.tuwan.com/comment2/api/jvbao.ashx?cid="+talk.getId()+"&vid=2";
                        /**
                         * 网络请求判断点赞问题
                         */
                        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

                            @Override
                            public void onError(Request request, Exception e) {
                                // The like did not reach the server, so this row and the others
                                // can be tapped again.
                                finalHolder.iv_likeLogo.setImageResource(R.drawable.like);
                                like = "未赞";
                            }

                            // i belongs to this callback object, so each tap's request counts from
                            // 0 and its first reply makes i equal to 1.
                            int i =0 ;
                            @Override
                            public void onResponse(String response) {
                                i++;
                                try {
                                    Log.i("posn",talk.getId()+url);
                                    Log.i("posn",i+"");
                                    JSONObject json = new JSONObject(response);
                                    // Only code 1 writes the count and resets the flag. Any other
                                    // code leaves the flag at 已赞.
                                    if (json.getInt("code")==1){
                                        // With i at 1 this writes 0 + 1 = 1, the count a talk with
                                        // no stored likes has after one like.
                                        finalHolder.tv_likeNum.setText((Integer.parseInt("0" )+i)+"");
                                        like = "未赞";
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }else{
                        // The count is computed from ext2, not from the text shown, so an ext2 of
                        // "12" shows 13 on every tap, and no request is sent.
                        finalHolder.tv_likeNum.setText((Integer.parseInt(talk.getExt2() )+1)+"");
                        like = "未赞";
                    }



                    }

                } catch (NumberFormatException e) {
                    // A non-numeric ext2 throws during parsing and lands here, leaving like at 已赞
                    // because the reset after the count is skipped.
                    e.printStackTrace();
                }


            }
        });

        return convertView;

    }

    /**
     * Caches the row's child views once per inflated view so later binds skip findViewById.
     */
    private static class ViewHolder {
        LinearLayout ll_haveTalk;
        TextView tv_noTalk;
        CircularImage iv_userLogo;
        TextView tv_userName;
        TextView tv_userAddress;
        TextView tv_userTime;
        TextView tv_talkContent;
        TextView tv_likeNum;
        ImageView iv_likeLogo;

    }
}
