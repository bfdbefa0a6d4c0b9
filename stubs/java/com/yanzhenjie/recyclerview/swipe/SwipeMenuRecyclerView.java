// Stand-in written for this app: a small replacement for the swipe-menu RecyclerView library's
// list. A horizontal swipe over a row (built by a SwipeMenuAdapter) opens its menu: moving the
// finger left opens the right menu, moving it right opens the left menu; swiping back closes it.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    SwipeMenuCreator mSwipeMenuCreator;
    OnSwipeMenuItemClickListener mSwipeMenuItemClickListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private SwipeMenuLayout mTouchedRow;
    private boolean mSwiped;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        mSwipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener swipeMenuItemClickListener) {
        mSwipeMenuItemClickListener = swipeMenuItemClickListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return onSwipe(e) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return onSwipe(e) || super.onTouchEvent(e);
    }

    /**
     * Returns true while a horizontal swipe over a row is going on.
     */
    private boolean onSwipe(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mSwiped = false;
                View child = findChildViewUnder(e.getX(), e.getY());
                mTouchedRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - mDownX;
                if (!mSwiped && mTouchedRow != null
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY)) {
                    mSwiped = true;
                    mTouchedRow.swipe(dx < 0 ? RIGHT_DIRECTION : LEFT_DIRECTION);
                }
                return mSwiped;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean swiped = mSwiped;
                mSwiped = false;
                mTouchedRow = null;
                return swiped;
        }
        return mSwiped;
    }
}
