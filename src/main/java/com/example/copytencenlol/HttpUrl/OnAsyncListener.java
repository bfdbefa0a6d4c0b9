/*
 * Callback a fragment implements to receive the parsed news list from MikyouAsyncTask, plus a
 * bitmap hook.
 */
package com.example.copytencenlol.HttpUrl;

import android.graphics.Bitmap;

import com.example.copytencenlol.entity.Home.ZiXunTouTiao;

import java.util.List;

/**
 * 异步 回调接口
 */
public interface OnAsyncListener {

    public void asyncListener(List<ZiXunTouTiao> touTiaoList);
    public void asyncImgListener(Bitmap bitmap);
}
