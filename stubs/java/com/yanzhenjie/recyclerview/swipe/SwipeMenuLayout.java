// Stand-in written for this app: the row wrapper of the swipe-menu RecyclerView stand-in. A
// horizontal row: [left menu][content][right menu]; the menus are hidden until a swipe opens one.
// Each menu item is a TextView; clicking it calls the list's OnSwipeMenuItemClickListener.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

class SwipeMenuLayout extends LinearLayout implements Closeable {

    private final SwipeMenuRecyclerView mRecyclerView;
    private final LinearLayout mLeftMenu;
    private final LinearLayout mRightMenu;

    SwipeMenuLayout(SwipeMenuRecyclerView recyclerView, View contentView, SwipeMenu leftMenu, SwipeMenu rightMenu) {
        super(recyclerView.getContext());
        mRecyclerView = recyclerView;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        int height = contentParams == null ? LayoutParams.WRAP_CONTENT : contentParams.height;
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, height));
        mLeftMenu = createMenu(leftMenu, SwipeMenuRecyclerView.LEFT_DIRECTION);
        mRightMenu = createMenu(rightMenu, SwipeMenuRecyclerView.RIGHT_DIRECTION);
        addView(mLeftMenu);
        addView(contentView, new LayoutParams(0, height, 1f));
        addView(mRightMenu);
    }

    private LinearLayout createMenu(SwipeMenu swipeMenu, final int direction) {
        Context context = getContext();
        LinearLayout menu = new LinearLayout(context);
        menu.setVisibility(GONE);
        for (int i = 0; i < swipeMenu.mSwipeMenuItems.size(); i++) {
            SwipeMenuItem item = swipeMenu.mSwipeMenuItems.get(i);
            TextView button = new TextView(context);
            button.setText(item.mText);
            button.setTextColor(item.mTextColor);
            button.setGravity(Gravity.CENTER);
            if (item.mBackgroundRes != 0) {
                button.setBackgroundResource(item.mBackgroundRes);
            }
            final int menuPosition = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnSwipeMenuItemClickListener listener = mRecyclerView.mSwipeMenuItemClickListener;
                    if (listener != null) {
                        listener.onItemClick(SwipeMenuLayout.this,
                                mRecyclerView.getChildAdapterPosition(SwipeMenuLayout.this), menuPosition, direction);
                    }
                }
            });
            menu.addView(button, new LayoutParams(item.mWidth, item.mHeight));
        }
        return menu;
    }

    /**
     * A swipe opens the menu of the given side, or closes the open menu of the other side.
     */
    void swipe(int direction) {
        View menu = direction == SwipeMenuRecyclerView.LEFT_DIRECTION ? mLeftMenu : mRightMenu;
        if (mLeftMenu.getVisibility() == VISIBLE || mRightMenu.getVisibility() == VISIBLE) {
            if (menu.getVisibility() != VISIBLE) {
                smoothCloseMenu();
            }
        } else if (((ViewGroup) menu).getChildCount() > 0) {
            // The menu appears at once and at full width on the first move past the touch slop,
            // unlike the library, whose rows slide with the finger.
            menu.setVisibility(VISIBLE);
        }
    }

    @Override
    public void smoothCloseMenu() {
        mLeftMenu.setVisibility(GONE);
        mRightMenu.setVisibility(GONE);
    }
}
