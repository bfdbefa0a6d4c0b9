/*
 * The pull state lives in mHeaderHeight, the height of the header's content box, which is changed
 * only through setHeaderHeight. onTouchEvent grows and shrinks it with finger movement and decides
 * what happens on release. mRefreshing and mLoading keep a second onRefresh or onLoadMore from
 * firing until the caller ends the first. Callbacks run inside the touch or scroll event that
 * triggers them.
 */
package com.example.copytencenlol.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down-to-refresh header and a load-more footer.
 * The header is always the first row, so adapter positions are list positions minus one.
 * Pulling down at the top past the header height and releasing calls onRefresh; a tap on the
 * footer, or scrolling to the end of the list, calls onLoadMore. The caller ends each with
 * stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * May be null: state and hint texts still change, only no callback fires.
     */
    private IXListViewListener mListener;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private TextView mFooterHint;
    /**
     * Current header content height in px; above 0 means a pull or a refresh is showing.
     */
    private int mHeaderHeight;
    private int mRefreshHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * -1 means no known finger position; it is set after UP or CANCEL.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Threshold in px for 60 dp, e.g. 120 px at density 2.0; the footer padding below is a
        // quarter of it, 30 px in that case.
        mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setTextColor(Color.GRAY);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextColor(Color.GRAY);
        mHeaderTime.setTextSize(12);
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        // The content box starts 0 high, so the header row exists but shows nothing until a pull
        // gives it height.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so the header is never a clickable item, yet it still counts in getCount
        // and in positions.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooterHint = new TextView(context);
        mFooterHint.setTextColor(Color.GRAY);
        mFooterHint.setGravity(Gravity.CENTER);
        mFooterHint.setText("查看更多");
        mFooterHint.setPadding(0, mRefreshHeight / 4, 0, mRefreshHeight / 4);
        // The hint stays hidden until setPullLoadEnable(true), but the footer row itself is always
        // added, which the end-of-list check in onScrollStateChanged counts on.
        mFooterHint.setVisibility(View.GONE);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        // super is used because the list listens to its own scrolling; a later setOnScrollListener
        // from a caller replaces this listener.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // While a refresh runs, the header stays at refresh height; stopRefresh collapses it
        // later.
        if (!enable && !mRefreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
        // The text is reset only when idle, so toggling load during a load keeps the loading text
        // until stopLoadMore.
        if (!mLoading) {
            mFooterHint.setText("查看更多");
        }
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running, so repeated calls change nothing.
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
            mHeaderHint.setText("下拉刷新");
        }
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    private void setHeaderHeight(int height) {
        // Negative heights clamp to 0: a header at 50 px pushed up by 120 px gives 50 + (int)(-120
        // / 1.8) = 50 - 66 = -16, stored as 0.
        mHeaderHeight = Math.max(0, height);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        lp.height = mHeaderHeight;
        mHeaderContent.setLayoutParams(lp);
    }

    private void startLoadMore() {
        // While loading, or with loading turned off, both footer taps and scrolling to the end do
        // nothing here.
        if (!mEnablePullLoad || mLoading) {
            return;
        }
        mLoading = true;
        mFooterHint.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    /** A row may take the DOWN, so the pull starts from where the finger went down here too. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no recorded position, e.g. after UP has reset it, starts from the
                // current point and so gives a delta of 0.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                // Raw screen coordinates, so the delta is not changed by the list itself moving
                // under the finger.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // A pull applies only at the top of the list and only while the header is already
                // out or the finger moves down; otherwise the move falls through to normal
                // scrolling.
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderHeight > 0 || deltaY > 0)) {
                    // Finger travel is damped by 1.8: a 90 px drag adds 50 px of header, so
                    // reaching the 120 px threshold at density 2 takes at least about 216 px of
                    // drag.
                    setHeaderHeight(mHeaderHeight + (int) (deltaY / 1.8f));
                    mHeaderHint.setText(mHeaderHeight > mRefreshHeight ? "松开即可刷新" : "下拉刷新");
                    // Keeps the header row at the top while it grows, so the list does not scroll
                    // away under the pull.
                    setSelection(0);
                    // Consumed, so ListView does not also scroll for this move.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // Acts only when a pull is showing; a plain tap or fling with the header at 0
                // falls through to ListView.
                if (mEnablePullRefresh && !mRefreshing && mHeaderHeight > 0) {
                    if (mHeaderHeight > mRefreshHeight) {
                        mRefreshing = true;
                        // The header stays open at exactly the threshold height while refreshing,
                        // until stopRefresh.
                        setHeaderHeight(mRefreshHeight);
                        mHeaderHint.setText("正在刷新...");
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                    // The pull is not a tap on a row: the list gets a cancel instead.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows: with 10 items it is 12, and the check
        // passes once scrolling stops with index 11, the footer row, on screen. Whether anything
        // loads is then decided by startLoadMore's guard.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
