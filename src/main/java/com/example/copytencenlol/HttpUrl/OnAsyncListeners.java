/*
 * Callback a fragment implements to receive the news list parsed by MikyouAsyncTaskList.
 */
package com.example.copytencenlol.HttpUrl;

import android.graphics.Bitmap;

import com.example.copytencenlol.entity.Home.ZiXunTouTiao;

import java.util.List;

public interface OnAsyncListeners {
    public void asyncListener(List<ZiXunTouTiao> touTiaoList);
    public void asyncImgListener(Bitmap bitmap);
}
