/*
 * Subclass of XListView that adds no behaviour: each constructor hands its arguments on, so
 * pull-to-refresh, load-more and the one-row header offset on positions all work unchanged.
 */
package com.example.copytencenlol.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.copytencenlol.view.dialog.XListView;

/**
 * The XListView used under the video player for the related videos.
 */
public class MyXListView extends XListView {

    public MyXListView(Context context) {
        super(context);
    }

    public MyXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
