/*
 * Both constructors pass every argument unchanged to ZiXunTouTiao, and the class declares no
 * fields of its own. Any column added to or changed in the parent therefore shows up here too, and
 * a change to the parent's constructor must be mirrored here.
 */
package com.example.copytencenlol.entity.XiuGai;

import com.example.copytencenlol.entity.Home.ZiXunTouTiao;

/**
 * 攻略列表缓存: the same row as ZiXunTouTiao, in a table of its own
 */
public class GongLuoTiao extends ZiXunTouTiao {

	public GongLuoTiao() {
		super();
	}

	public GongLuoTiao(int id, int aid, String clickNum, String title, String longTitle, String url, String mUrl, String typeName, String pubDate, String type, String litpic, int typeLogo, String html5) {
		super(id, aid, clickNum, title, longTitle, url, mUrl, typeName, pubDate, type, litpic, typeLogo, html5);
	}
}
