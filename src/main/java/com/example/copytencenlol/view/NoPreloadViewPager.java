/*
 * A plain ViewPager with only the attribute constructor, so it is built from a layout; its nested
 * listener interface adds nothing to ViewPager.OnPageChangeListener.
 */
package com.example.copytencenlol.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 个人主页的ViewPager
 */
public class NoPreloadViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
