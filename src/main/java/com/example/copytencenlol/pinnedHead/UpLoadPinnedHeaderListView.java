/*
 * Paints the current section's header again at the top of the list after the rows are drawn. The
 * first visible adapter row gives the section. The adapter's header view is fetched with the
 * previous one passed back as convertView, measured to the list's content width and laid out at
 * the origin. If the next header row on screen would overlap it, the drawing is shifted up by the
 * overlap.
 */
package com.example.copytencenlol.pinnedHead;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.example.copytencenlol.view.dialog.XListView;

/**
 * The pull-to-refresh / load-more XListView for a SectionedBaseAdapter: the header of the section
 * at the top stays pinned while its rows scroll under it, and the next section's header pushes it
 * up. The refresh listener is the inherited IXListViewListener.
 */
public class UpLoadPinnedHeaderListView extends XListView {

    private SectionedBaseAdapter mAdapter;
    private View mCurrentHeader;

    public UpLoadPinnedHeaderListView(Context context) {
        super(context);
    }

    public UpLoadPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpLoadPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter disables pinning, because dispatchDraw returns early when mAdapter is
        // null.
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        // The cached header came from the old adapter, so it is dropped before it can be reused.
        mCurrentHeader = null;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows draw first so that the pinned header paints over them.
        super.dispatchDraw(canvas);
        // The first rows of the list are its header views (pull-to-refresh); adapter rows follow.
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount() || getChildCount() == 0) {
            return;
        }
        int section = mAdapter.getSectionForPosition(position);
        View header = mAdapter.getSectionHeaderView(section, mCurrentHeader, this);
        mCurrentHeader = header;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // An UNSPECIFIED height lets the header take its natural height, while the width is forced
        // to the content width.
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        int headerHeight = header.getMeasuredHeight();

        // The next section header on screen pushes the pinned one up as it reaches it.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int p = position + i;
            if (p >= mAdapter.getCount()) {
                break;
            }
            if (mAdapter.isSectionHeader(p)) {
                int top = getChildAt(i).getTop();
                if (top < headerHeight) {
                    // With a 60 px header and the next header row at top 40, offset is -20, so the
                    // pinned copy slides up 20 px.
                    offset = top - headerHeight;
                }
                break;
            }
        }
        int saveCount = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        // The clip keeps the header within its own measured height.
        canvas.clipRect(0, 0, width, headerHeight);
        header.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
