/*
 * Callback through which MyTalkTask delivers its parsed entries; it also declares a bitmap hook.
 */
package com.example.copytencenlol.HttpUrl;

import android.graphics.Bitmap;

import com.example.copytencenlol.entity.Home.TalkEntity;

import java.util.List;

public interface OnAsyncListenerTalk {

	public void asyncListener(List<TalkEntity> talkList);
	public void asyncImgListener(Bitmap bitmap);
}
