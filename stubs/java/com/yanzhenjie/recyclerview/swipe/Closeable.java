// Stand-in written for this app: a small replacement for the swipe-menu RecyclerView library's
// Closeable (a row whose swipe menu can be closed).
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {

    void smoothCloseMenu();
}
