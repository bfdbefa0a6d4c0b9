// Stand-in written for this app: a small replacement for the PullToRefresh library's base view,
// with only the members the app calls, including isShownHeader()/isShownFooter(), which the
// app's own copy of the library had. A vertical LinearLayout: header loading layout, the
// refreshable view, footer loading layout. Dragging down while the refreshable view is at its
// start shows the header; dragging up at its end shows the footer. Letting go after a long
// enough pull starts the refresh (label "refreshing", listener called) until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final T mRefreshableView;
    private final ILoadingLayout mLoadingLayoutProxy;
    private final int mTouchSlop;
    private final int mPullDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private LoadingLayout mPulled;
    private float mInitialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 48 dp threshold; the real library compares the pull against the size of the
        // header or footer.
        mPullDistance = (int) (48 * getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开即可刷新", "正在刷新");
        mFooterLayout = new LoadingLayout(context, "上拉加载更多", "释放开始加载", "正在加载");
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Always updates both layouts, whatever the mode; the real proxy covers only the layouts
        // the mode shows when it is fetched.
        mLoadingLayoutProxy = new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mHeaderLayout.setLastUpdatedLabel(label);
                mFooterLayout.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                mHeaderLayout.setPullLabel(pullLabel);
                mFooterLayout.setPullLabel(pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                mHeaderLayout.setRefreshingLabel(refreshingLabel);
                mFooterLayout.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                mHeaderLayout.setReleaseLabel(releaseLabel);
                mFooterLayout.setReleaseLabel(releaseLabel);
            }
        };
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /**
     * Children written inside the tag in a layout go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return mLoadingLayoutProxy;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final boolean isShownHeader() {
        return mHeaderLayout.isShown();
    }

    public final boolean isShownFooter() {
        return mFooterLayout.isShown();
    }

    /**
     * Runs even when no refresh is in progress, hiding a header or footer that is being pulled;
     * the real library resets only while refreshing.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.setVisibility(GONE);
        mFooterLayout.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return onPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        onPull(ev);
        return true;
    }

    /**
     * Follows a drag; returns true while the header or the footer is being pulled.
     */
    private boolean onPull(MotionEvent ev) {
        float dy = ev.getY() - mInitialY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mPulled = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPulled == null && !mRefreshing) {
                    if (dy > mTouchSlop && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                        mPulled = mHeaderLayout;
                    } else if (dy < -mTouchSlop && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                        mPulled = mFooterLayout;
                    }
                }
                if (mPulled != null) {
                    // The layout just appears with its label; the real library also slides the
                    // view along with the finger, at half the pull distance.
                    mPulled.show(pulledFarEnough(mPulled, dy) ? LoadingLayout.RELEASE : LoadingLayout.PULL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LoadingLayout pulled = mPulled;
                mPulled = null;
                if (pulled == null) {
                    break;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulledFarEnough(pulled, dy)) {
                    mRefreshing = true;
                    pulled.show(LoadingLayout.REFRESHING);
                    callRefreshListener(pulled == mHeaderLayout);
                } else {
                    pulled.setVisibility(GONE);
                }
                return true;
        }
        return mPulled != null;
    }

    private boolean pulledFarEnough(LoadingLayout pulled, float dy) {
        return (pulled == mHeaderLayout ? dy : -dy) >= mPullDistance;
    }

    private void callRefreshListener(boolean fromStart) {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * The header or footer: a label for the pull / release / refreshing state and an optional
     * "last updated" line. Hidden (GONE) unless pulled or refreshing.
     */
    static class LoadingLayout extends LinearLayout implements ILoadingLayout {
        static final int PULL = 0;
        static final int RELEASE = 1;
        static final int REFRESHING = 2;

        private final CharSequence[] mLabels;
        private final TextView mLabel;
        private final TextView mLastUpdated;
        private int mState;

        LoadingLayout(Context context, CharSequence... labels) {
            super(context);
            mLabels = labels;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            mLabel = new TextView(context);
            mLastUpdated = new TextView(context);
            mLastUpdated.setVisibility(GONE);
            addView(mLabel);
            addView(mLastUpdated);
            setVisibility(GONE);
        }

        void show(int state) {
            mState = state;
            mLabel.setText(mLabels[state]);
            setVisibility(VISIBLE);
        }

        private void setLabel(int state, CharSequence label) {
            mLabels[state] = label;
            mLabel.setText(mLabels[mState]);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdated.setText(label);
            mLastUpdated.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            setLabel(PULL, pullLabel);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            setLabel(REFRESHING, refreshingLabel);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            setLabel(RELEASE, releaseLabel);
        }
    }
}
