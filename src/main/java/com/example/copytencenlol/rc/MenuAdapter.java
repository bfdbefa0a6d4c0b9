/*
 * Binds a list of SSHomeEntity to swipeable rows. SwipeMenuAdapter asks onCreateContentView for
 * the row body and onCompatCreateViewHolder for the holder that wraps it, and onBindViewHolder
 * fills in the title, the click count and a picture loaded by Picasso. The click listener is
 * copied into each holder on bind, so a listener set after binding reaches a row only when that
 * row is bound again. setList only stores the reference, so callers must call a notify method for
 * the screen to change.
 */
package com.example.copytencenlol.rc;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.copytencenlol.R;
import com.example.copytencenlol.entity.XiuGai.SSHomeEntity;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

/**
 * 收藏的文章列表(可侧滑删除)：图片、标题、点击数
 */
public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {

    private Context context;
    private List<SSHomeEntity> list;
    private OnItemClickListener mOnItemClickListener;

    public MenuAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<SSHomeEntity> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // 没有收藏时 list 为空
        return list == null ? 0 : list.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        // Assumes list is non-null; getItemCount returns 0 for a null list, so binding is not
        // reached in that case.
        SSHomeEntity entity = list.get(position);
        holder.tv_title.setText(entity.getTitle());
        holder.tv_click.setText(entity.getClickNum());
        // RGB_565 and a 200x150 resize keep each bitmap small, and centerCrop fills the view by
        // cropping the overflow.
        Picasso.with(context).load(entity.getLitpic()).config(Bitmap.Config.RGB_565).resize(200, 150).centerCrop().into(holder.iv_litpic);
        holder.mOnItemClickListener = mOnItemClickListener;
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_litpic;
        TextView tv_title;
        TextView tv_click;
        OnItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            iv_litpic = (ImageView) itemView.findViewById(R.id.iv_collection_litpic);
            tv_title = (TextView) itemView.findViewById(R.id.tv_collection_title);
            tv_click = (TextView) itemView.findViewById(R.id.tv_collection_click);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition can return NO_POSITION (-1) while the adapter is updating,
                // and that value is passed on as is.
                mOnItemClickListener.onItemClick(getAdapterPosition(), getItemId());
            }
        }
    }
}
