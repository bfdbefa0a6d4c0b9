// Stand-in written for this app: a small replacement for the swipe-menu RecyclerView library's
// adapter base. Subclasses create the row content; when the list is a SwipeMenuRecyclerView with
// a SwipeMenuCreator, the content is wrapped in a row holding its swipe menus, and that row is
// the view handed to onCompatCreateViewHolder.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) parent;
            if (recyclerView.mSwipeMenuCreator != null) {
                SwipeMenu leftMenu = new SwipeMenu();
                SwipeMenu rightMenu = new SwipeMenu();
                recyclerView.mSwipeMenuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
                contentView = new SwipeMenuLayout(recyclerView, contentView, leftMenu, rightMenu);
            }
        }
        return onCompatCreateViewHolder(contentView, viewType);
    }
}
