/*
 * Binds a list of SearchRoot search results to list rows. Each row shows either a three-picture
 * block or a single-image block from the item_shuju layout. setList supplies the data and getCount
 * reads it, so an unset list shows no rows. getView reuses row views through a ViewHolder stored
 * as the view's tag. It picks the block from showtype first and, when showtype is not 1, from the
 * type string, and loads images with Picasso at fixed sizes in RGB_565. Each branch sets the
 * visibility of both blocks, because a recycled row still carries the settings of its last bind.
 */
package com.example.copytencenlol.Adapter.Home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.copytencenlol.R;
import com.example.copytencenlol.entity.searchEntity.SearchRoot;
import com.example.copytencenlol.entity.searchEntity.SearchShowitem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller has to
     * trigger a refresh for the rows to redraw.
     */
    public void setList(List<SearchRoot> list) {
        this.list = list;
    }

    /**
     * Holds the holder for the row being bound; getView clears and reassigns it on every call, so
     * this initial instance is replaced before it is used.
     */
    ViewHolder holder = new ViewHolder();
    LayoutInflater inflater;
    private Context mContext;
    private List<SearchRoot> list;
    public SearchAdapter(Context context) {

        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setList is
        // called.
        return list == null ? 0 : list.size();
    }
    @Override
    public Object getItem(int position) {
        // Reads straight from the list with no bounds check, relying on the list view asking only
        // for positions below getCount.
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list rather than
        // the item itself.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Dropping the previous holder before the branch means this bind only writes into views
        // found for this convertView.
        holder=null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the item's root layout attributes are not
            // resolved against a parent.
            convertView = inflater.inflate(R.layout.item_shuju, null);
            holder.Logo = (ImageView) convertView.findViewById(R.id.iv_Logo);
            holder.Title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.typeLogo = (ImageView) convertView.findViewById(R.id.iv_typeLogo);
            holder.typeName = (TextView) convertView.findViewById(R.id.tv_typeName);
            holder.clickNum = (TextView) convertView.findViewById(R.id.tv_clickNum);
            holder.tv_clickNumLeftText = (TextView) convertView.findViewById(R.id.tv_clickNumLeftText);
            holder.rl_threePic = (RelativeLayout) convertView.findViewById(R.id.rl_threePic);
            holder.rl_zhengChang = (RelativeLayout) convertView.findViewById(R.id.zhengChang);
            holder.tv_threePicTitle = (TextView) convertView.findViewById(R.id.tv_threePicTitle);
            holder.iv_threePic_1 = (ImageView) convertView.findViewById(R.id.iv_threePic_1);
            holder.iv_threePic_2 = (ImageView) convertView.findViewById(R.id.iv_threePic_2);
            holder.iv_threePic_3 = (ImageView) convertView.findViewById(R.id.iv_threePic_3);
            holder.tv_searchClick = (TextView) convertView.findViewById(R.id.tv_searchClick);
            // Storing the holder as the tag lets later binds of a recycled view skip the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SearchRoot root = list.get(position);
        // The click colour is applied only when isClickThis is true; this method sets no other
        // title colour.
        if (root.isClickThis()){
            holder.Title.setTextColor(mContext.getResources().getColor(R.color.clickColor));
        }
        // The grey label colour is set on every bind, whichever block the row ends up showing.
        holder.tv_clickNumLeftText.setTextColor(Color.parseColor("#9c9c9c"));

        // Showtype 1 uses the three-picture block when showitem has at least three entries, and
        // the single-image fields otherwise.
        if (root.getShowtype() == 1) {
            // size()>2 means at least three entries; with zero to two entries, or a null list, the
            // row falls back to the single-image block.
            if (root.getShowitem() != null && root.getShowitem().size()>2){//如果存在
                holder.tv_threePicTitle.setText(root.getLongtitle());
                holder.rl_threePic.setVisibility(View.VISIBLE);
                holder.rl_zhengChang.setVisibility(View.GONE);
                // The click value is followed by the 人浏览 suffix; for example a click value of 35
                // shows 35人浏览.
                holder.tv_searchClick.setText(root.getClick()+"人浏览");
                // Items 0, 1 and 2 are read, which the size test above guarantees.
                List<SearchShowitem> ssw = root.getShowitem();
                // resize(300,200) with centerCrop scales each picture to fill a 300x200 box and
                // crops the overflow, and RGB_565 at 2 bytes per pixel keeps each bitmap at
                // 120,000 bytes.
                Picasso.with(mContext).load(ssw.get(0).getPic()).config(Bitmap.Config.RGB_565).resize(300,200).centerCrop().into(holder.iv_threePic_1);
                Picasso.with(mContext).load(ssw.get(1).getPic()).config(Bitmap.Config.RGB_565).resize(300,200).centerCrop().into(holder.iv_threePic_2);
                Picasso.with(mContext).load(ssw.get(2).getPic()).config(Bitmap.Config.RGB_565).resize(300,200).centerCrop().into(holder.iv_threePic_3);
            }else{
                holder.rl_threePic.setVisibility(View.GONE);
                holder.rl_zhengChang.setVisibility(View.VISIBLE);
                holder.Title.setText(root.getLongtitle());
                // Both type views are hidden in this branch, so a showtype 1 row never shows a
                // type badge, even on a recycled view that had one.
                holder.typeLogo.setVisibility(View.GONE);
                holder.typeName.setVisibility(View.GONE);
                holder.tv_clickNumLeftText.setText(root.getClick()+"人浏览");
                Picasso.with(mContext).load(root.getLitpic()).config(Bitmap.Config.RGB_565)
                        .resize(300,200).centerCrop().into(holder.Logo);
            }

        } else {
            // When showtype is not 1 the block is chosen by type: "all" may use three pictures,
            // while "video" and "pic" always use the single-image block.
            if (root.getType().equals("all")) {
                if (root.getShowitem() != null && root.getShowitem().size()>2){

                    holder.tv_threePicTitle.setText(root.getLongtitle());
                    holder.rl_threePic.setVisibility(View.VISIBLE);
                    holder.rl_zhengChang.setVisibility(View.GONE);
                    holder.tv_searchClick.setText(root.getClick()+"人浏览");
                    List<SearchShowitem> ssw = root.getShowitem();
                    // The first and third pictures decode at 640x440 (563,200 bytes at 2 bytes per
                    // pixel), the middle one at 300x200.
                    Picasso.with(mContext).load(ssw.get(0).getPic()).config(Bitmap.Config.RGB_565).resize(640,440).centerCrop().into(holder.iv_threePic_1);
                    Picasso.with(mContext).load(ssw.get(1).getPic()).config(Bitmap.Config.RGB_565).resize(300,200).centerCrop().into(holder.iv_threePic_2);
                    Picasso.with(mContext).load(ssw.get(2).getPic()).config(Bitmap.Config.RGB_565).resize(640,440).centerCrop().into(holder.iv_threePic_3);
                }else{
                    holder.rl_threePic.setVisibility(View.GONE);
                    holder.rl_zhengChang.setVisibility(View.VISIBLE);
                    // Empty and non-empty type names differ only in whether typeName is visible;
                    // the text is set either way.
                    if (root.getTypename().equals("")){//为空

                        holder.typeName.setText(root.getTypename());
                        holder.typeLogo.setVisibility(View.GONE);
                        holder.Title.setText(root.getLongtitle());
                        holder.tv_clickNumLeftText.setText(root.getClick()+"人浏览");
                        holder.typeName.setVisibility(View.GONE);
                        Picasso.with(mContext).load(root.getLitpic()).config(Bitmap.Config.RGB_565).resize(640,440).centerCrop().into(holder.Logo);
                    }else{//如果不为空
                        holder.typeName.setText(root.getTypename());
                        holder.typeLogo.setVisibility(View.GONE);
                        holder.Title.setText(root.getLongtitle());
                        holder.tv_clickNumLeftText.setText(root.getClick()+"人浏览");
                        holder.typeName.setVisibility(View.VISIBLE);
                        Picasso.with(mContext).load(root.getLitpic()).config(Bitmap.Config.RGB_565).resize(640,440).centerCrop().into(holder.Logo);
                    }

                }

            } else {
                if (root.getType().equals("video")) {
                    holder.rl_threePic.setVisibility(View.GONE);
                    holder.rl_zhengChang.setVisibility(View.VISIBLE);
                    // Video rows are the only ones that make typeLogo visible, showing the play
                    // icon; typeName is filled but stays hidden.
                    holder.typeLogo.setVisibility(View.VISIBLE);
                    holder.typeLogo.setImageResource(R.mipmap.play);
                    holder.typeName.setText(root.getTypename());
                    holder.typeName.setVisibility(View.GONE);
                    holder.Title.setText(root.getLongtitle());
                    holder.tv_clickNumLeftText.setText(root.getClick()+"人浏览");
                    Picasso.with(mContext).load(root.getLitpic()).config(Bitmap.Config.RGB_565).resize(640,440).centerCrop().into(holder.Logo);
                } else {
                    // A type other than "all", "video" or "pic" matches no branch, so the row
                    // keeps whatever the recycled view last showed, or the layout defaults on a
                    // fresh view.
                    if (root.getType().equals("pic")) {
                        holder.rl_threePic.setVisibility(View.GONE);
                        holder.rl_zhengChang.setVisibility(View.VISIBLE);
                        holder.typeLogo.setVisibility(View.GONE);
                        holder.typeName.setVisibility(View.GONE);
                        holder.Title.setText(root.getLongtitle());
                        holder.tv_clickNumLeftText.setText(root.getClick()+"人浏览");
                        Picasso.with(mContext).load(root.getLitpic()).config(Bitmap.Config.RGB_565).resize(640,440).centerCrop().into(holder.Logo);
                    }

                }
            }
        }

        return convertView;
    }

    /**
     * Caches a row's child views; its fields are filled once per inflated view in getView and then
     * read on every bind of that view.
     */
    public static class ViewHolder {
        ImageView Logo;
        TextView Title, typeName, clickNum, tv_searchClick;
        ImageView typeLogo;
        RelativeLayout rl_threePic, rl_zhengChang;
        TextView tv_clickNumLeftText, tv_threePicTitle;
        ImageView iv_threePic_1, iv_threePic_2, iv_threePic_3;

    }

}
