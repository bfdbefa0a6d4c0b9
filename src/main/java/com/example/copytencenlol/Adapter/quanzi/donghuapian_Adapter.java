/*
 * Shows the images picked for a post, given as local file paths through setmDate and loaded by
 * Glide as centre-cropped thumbnails. The caller sets the paths and then calls
 * notifyDataSetChanged; a null list gives zero items.
 */
package com.example.copytencenlol.Adapter.quanzi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.copytencenlol.R;

import java.io.File;
import java.util.List;

/**
 * 发帖页选中的图片
 */
public class donghuapian_Adapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<String> mDate;

    public void setmDate(List<String> mDate) {
        this.mDate = mDate;
    }

    public donghuapian_Adapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDate == null ? 0 : mDate.size();
    }

    @Override
    public Object getItem(int position) {
        return mDate.get(position);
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
            // Inflated with a null parent, so layout params declared on the item's root are not
            // applied to the row.
            convertView = inflater.inflate(R.layout.item_donghuapian, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img_donghuapian);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each path is wrapped in a File so Glide reads it from local storage; on a recycled row
        // Glide replaces the earlier request for the same ImageView.
        Glide.with(mContext).load(new File(mDate.get(position))).centerCrop().into(viewHolder.img);
        return convertView;
    }

    private class ViewHolder {
        ImageView img;
    }
}
