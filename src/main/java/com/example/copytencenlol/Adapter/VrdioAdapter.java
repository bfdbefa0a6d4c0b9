/*
 * Binds a list of Relevant items to rows with a picture, a title, a click count and, only when the
 * item carries one, a type badge. The list is handed over through setRelevants, and the caller
 * must call notifyDataSetChanged afterwards; until a list is set getCount reports 0. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.example.copytencenlol.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.copytencenlol.R;
import com.example.copytencenlol.entity.vrdio.Relevant;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 录像页下方的相关视频：图片(视频带播放标志)、标题、点击数
 */
public class VrdioAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Relevant> relevants;

    public VrdioAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the reference; it does not notify the list view.
     */
    public void setRelevants(List<Relevant> relevants) {
        this.relevants = relevants;
    }

    @Override
    public int getCount() {
        return relevants == null ? 0 : relevants.size();
    }

    @Override
    public Object getItem(int position) {
        return relevants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.vrdio_item, parent, false);
            holder.litpic = (ImageView) convertView.findViewById(R.id.iv_vrdio_litpic);
            holder.typeLogo = (ImageView) convertView.findViewById(R.id.iv_vrdio_type);
            holder.title = (TextView) convertView.findViewById(R.id.tv_vrdio_title);
            holder.click = (TextView) convertView.findViewById(R.id.tv_vrdio_click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Relevant relevant = relevants.get(position);
        holder.title.setText(relevant.getTitle());
        holder.click.setText(relevant.getClick());
        // A 200x150 centre crop in RGB_565 keeps each thumbnail small; a load into a recycled
        // ImageView replaces the earlier one.
        Picasso.with(context).load(relevant.getLitpic()).config(Bitmap.Config.RGB_565).resize(200, 150).centerCrop().into(holder.litpic);
        // 只有视频设置了 typeLogo(播放标志)
        if (relevant.getTypeLogo() != 0) {
            // typeLogo is a drawable resource id and 0 means none; the else branch hides the badge
            // so a recycled row does not keep the previous item's badge.
            holder.typeLogo.setImageResource(relevant.getTypeLogo());
            holder.typeLogo.setVisibility(View.VISIBLE);
        } else {
            holder.typeLogo.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView litpic, typeLogo;
        TextView title, click;
    }
}
