// Stand-in written for this app: a small replacement for the swipe-menu RecyclerView library's
// menu creator, called once for each row view created.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
