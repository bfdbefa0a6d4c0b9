/*
 * Both constructors forward every argument to ZiXunTouTiao unchanged, and the class adds no state.
 * Its columns always match the parent's, and a change to the parent's constructor signature has to
 * be repeated here.
 */
package com.example.copytencenlol.entity.XiuGai;

import com.example.copytencenlol.entity.Home.ZiXunTouTiao;

/**
 * 赛事列表缓存: the same row as ZiXunTouTiao, in a table of its own
 */
public class MacthLuoTiao extends ZiXunTouTiao {

	public MacthLuoTiao() {
		super();
	}

	public MacthLuoTiao(int id, int aid, String clickNum, String title, String longTitle, String url, String mUrl, String typeName, String pubDate, String type, String litpic, int typeLogo, String html5) {
		super(id, aid, clickNum, title, longTitle, url, mUrl, typeName, pubDate, type, litpic, typeLogo, html5);
	}
}
