/*
 * Receives the clicked row's adapter position and its item id.
 */
package com.example.copytencenlol.rc;

/**
 * 收藏列表的 Item 点击监听
 */
public interface OnItemClickListener {
    void onItemClick(int position, long id);
}
