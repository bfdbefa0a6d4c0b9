/*
 * Backs a follow list in which each row shows a member's avatar and name, a button, and a tappable
 * area that opens that member's homepage. Unlike FansAdapter it opens no database and knows no
 * user id, so the button is always visible and keeps the look given by the fansitem1 layout.
 * Button taps post a FirstEvent tagged "myTag" on the default EventBus and leave the work to its
 * subscriber. Row taps start HomepageActivity with the member's id, name and avatar.
 */
package com.example.copytencenlol.Adapter.UserHomeAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.example.copytencenlol.view.CircleImageView;
import com.example.copytencenlol.view.DelCardListenerDate;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FollowAdapter extends BaseAdapter {
    FollowAdapter adapter;

    public void setAdapter(FollowAdapter adapter) {
        this.adapter = adapter;
    }

    private Context mContext;
    private List<MemberEntity> member;
    private LayoutInflater inflater;
    DelCardListenerDate delCardListener;


    public FollowAdapter(Context context, DelCardListenerDate delCardListener) {
        mContext = context;
        this.delCardListener = delCardListener;

        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Only stores the reference. Callers that change the list must call notifyDataSetChanged,
     * because getView and the row listeners read it live.
     */
    public void setMember(List<MemberEntity> member) {
        this.member = member;
    }

    public List<MemberEntity> getMember() {
        return member;
    }

    @Override
    public int getCount() {
        // Null-safe, so the list shows zero rows until setMember is called.
        return member == null ? 0 : member.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check; only positions below getCount are expected here.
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
            // Uses a different layout from FansAdapter, with button id button0 and tappable area
            // llr.
            convertView = inflater.inflate(R.layout.fansitem1, null);
            viewHolder.circleImageView = (CircleImageView) convertView.findViewById(R.id.circleImageView);
            viewHolder.textView4 = (TextView) convertView.findViewById(R.id.textView4);
            viewHolder.button = (Button) convertView.findViewById(R.id.button0);
            viewHolder.llr = (RelativeLayout) convertView.findViewById(R.id.llr);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getMember returns the same list field, so this reads the live list just as the click
        // listener does.
        final MemberEntity me = getMember().get(position);
        Glide.with(mContext).load(me.getAuthorface()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.circleImageView);
        // Replaced on every bind so that a recycled row posts its current position and author id.
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FirstEvent(position, me.getAuthorid(), "更新", "myTag"));
            }
        });
        viewHolder.textView4.setText(me.getAuthor());
        // A new listener carries this bind's position.
        viewHolder.llr.setOnClickListener(new MyOnclick(position));

        return convertView;
    }

    /**
     * Resolves the member from the stored position at click time. The extras match FansAdapter's,
     * so HomepageActivity opens the same way from either list.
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
            // Context must be an Activity, since it is cast for the slide transition right after
            // the activity is started.
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Holds the row's child views, kept in the row's tag for reuse.
     */
    private class ViewHolder {
        CircleImageView circleImageView;
        TextView textView4;
        Button button;
        RelativeLayout llr;
    }
}
