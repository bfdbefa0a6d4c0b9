/*
 * Adds nothing to CircularImage: each constructor passes its arguments straight up, so this view
 * clips and draws exactly as CircularImage does, under another class name for layouts.
 */
package com.example.copytencenlol.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像: the same round ImageView as CircularImage
 */
public class CircleImageView extends CircularImage {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
