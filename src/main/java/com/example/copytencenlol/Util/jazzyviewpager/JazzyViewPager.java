/*
 * Extends ViewPager with an optional rotating page effect and with tap detection. The effect is
 * built only from the platform PageTransformer hook. onTouchEvent watches the down and up
 * positions, calls performClick for a tap, and still hands every event to ViewPager so paging
 * keeps working.
 */
package com.example.copytencenlol.Util.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A ViewPager with a page transition effect. A tap (a touch that does not move further than the
 * touch slop) is passed on as a click, so a click listener set on the pager is called.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard,
        Tablet
    }

    /**
     * Position of the last ACTION_DOWN, compared against the ACTION_UP position to tell a tap from
     * a swipe.
     */
    private float downX, downY;
    /**
     * Density-scaled distance in pixels that a finger may move and still count as a tap.
     */
    private final int touchSlop;

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTransitionEffect(TransitionEffect effect) {
        if (effect == TransitionEffect.Tablet) {
            // Each page turns about its vertical axis, 30 degrees per page width off centre.
            setPageTransformer(false, new PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Rotation is about the page centre.
                    page.setPivotX(page.getWidth() * 0.5f);
                    page.setPivotY(page.getHeight() * 0.5f);
                    // position is the page's offset in page widths: 0 is centred, 0.5 is half a
                    // page to the right and gives -15 degrees. Pages at -1 or beyond, and at 1 or
                    // beyond, are reset to 0 degrees.
                    page.setRotationY(position <= -1 || position >= 1 ? 0 : -30f * position);
                }
            });
        } else {
            // Removing the transformer gives the plain ViewPager slide.
            setPageTransformer(false, null);
        }
    }

    /**
     * Pages are found by the page transformer, so nothing needs to be kept for a position.
     */
    public void setObjectForPosition(Object obj, int position) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Both axes must move less than the slop. A drag of even touchSlop pixels in one
                // direction is not a click.
                if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                    performClick();
                }
                break;
        }
        // The event always reaches ViewPager, so a tap that calls performClick still takes part in
        // normal paging.
        return super.onTouchEvent(ev);
    }
}
