/*
 * Callback through which MyScrollImageTask delivers parsed scroll images; it also declares a
 * bitmap hook.
 */
package com.example.copytencenlol.HttpUrl;

import android.graphics.Bitmap;

import com.example.copytencenlol.entity.Home.ScrollImageInfo;

import java.util.List;

public interface OnAsyncListenerScroll {

	public void asyncListener(List<ScrollImageInfo> scroList);
	public void asyncImgListener(Bitmap bitmap);
}
