/*
 * Fills the recommended-circles grid from a list of DataTile, with each cell showing an icon, a
 * title, and thread and reply counts. The caller hands over the list through setKeyDatas. getView
 * then inflates gridviewlayout once per new cell and reuses it through a ViewHolder kept in the
 * view's tag.
 */
package com.example.copytencenlol.Adapter.quanzi;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.copytencenlol.R;
import com.example.copytencenlol.entity.circleentity.DataTile;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CircleGridView extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Null until setKeyDatas runs; getCount then reports zero cells.
     */
    private List<DataTile> keyDatas;

    /**
     * Replaces the reference only; the grid redraws after notifyDataSetChanged.
     */
    public void setKeyDatas(List<DataTile> keyDatas) {
        this.keyDatas = keyDatas;
    }

    //推荐
    public CircleGridView(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return keyDatas == null ? 0 : keyDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return keyDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up once per new cell; recycled cells take them from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.gridviewlayout, null);
            viewHolder.img_Recommend = (ImageView) convertView.findViewById(R.id.img_Recommend);
            viewHolder.tv_friends = (TextView) convertView.findViewById(R.id.tv_friends);
            viewHolder.tv_Post = (TextView) convertView.findViewById(R.id.tv_Post);
            viewHolder.tv_Reply = (TextView) convertView.findViewById(R.id.tv_Reply);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DataTile del = keyDatas.get(position);
        // RGB_565 uses two bytes per pixel and drops alpha; the icon is then scaled and
        // center-cropped to 200 by 200 pixels.
        Picasso.with(mContext).load(del.getData().getIco()).config(Bitmap.Config.RGB_565).resize(200,200).centerCrop().into(viewHolder.img_Recommend);
        viewHolder.tv_friends.setText(del.getTitle());
        // A fixed label comes before each count, so 12 threads shows as "帖子   12".
        viewHolder.tv_Post.setText("帖子   " + del.getData().getThreads());
        viewHolder.tv_Reply.setText("回复   " + del.getData().getPosts());
        return convertView;
    }

    private class ViewHolder {
        ImageView img_Recommend;
        TextView tv_friends;
        TextView tv_Post;
        TextView tv_Reply;
    }
}
