/*
 * Lists a post's image attachments one under another at full width, giving each image a height
 * that matches its own proportions. The images are loaded with Glide, and tapping one opens an
 * AlterImageDialog built for that image's URL. The caller sets the attachment list through
 * setForum_threadlists.
 */
package com.example.copytencenlol.Adapter.quanzi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.copytencenlol.R;
import com.example.copytencenlol.Util.Utils;
import com.example.copytencenlol.entity.circleentity.Attach;
import com.example.copytencenlol.view.dialog.AlterImageDialog;
import com.example.copytencenlol.view.dialog.CustomDialog;

import java.util.List;

public class ImageViewAdapter extends BaseAdapter {
    private Context myContext;
    private List<Attach> forum_threadlists;

    /**
     * Only swaps the reference and does not notify the list; a null list shows no rows.
     */
    public void setForum_threadlists(List<Attach> forum_threadlists) {
        this.forum_threadlists = forum_threadlists;

    }
    private final LayoutInflater inflater;

    public ImageViewAdapter(Context context) {
        myContext = context;
        inflater = LayoutInflater.from(context);

    }


    @Override
    public int getCount() {
        return forum_threadlists == null ? 0 : forum_threadlists.size();
    }

    @Override
    public Object getItem(int position) {
        return forum_threadlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.imageitem, null);
            viewHodler.img = (ImageView)convertView.findViewById(R.id.url_one);
            convertView.setTag(viewHodler);

        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // Final so that the click listener opens the image of this row.
        final Attach de = forum_threadlists.get(position);
        ViewGroup.LayoutParams params = viewHodler.img.getLayoutParams();
        // Available width is the screen width minus 30 pixels.
        int with = Utils.getScreenWidth(myContext)-30;
        // scale the height to keep the image's aspect ratio at the available width
        int hight = with * de.getHeight() / de.getWidth();
        // For example, a 1080-pixel screen gives 1050, and an 800x600 image gives 1050 * 600 / 800
        // = 787 after integer division; an attachment whose width is 0 throws ArithmeticException.
        params.height = hight;
        viewHodler.img.setLayoutParams(params);

        Glide.with(myContext).load(de.getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHodler.img);
        viewHodler.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlterImageDialog.Builder  customBuilder = new AlterImageDialog.Builder(myContext);
                customBuilder.setUrl(de.getUrl());
                // Each tap builds a new dialog, and the field keeps only the latest one.
                dialog = customBuilder.create();
                dialog.show();
            }
        });
        return convertView;
    }

    private class ViewHodler {
         ImageView img;
    }
    private CustomDialog dialog;


}
