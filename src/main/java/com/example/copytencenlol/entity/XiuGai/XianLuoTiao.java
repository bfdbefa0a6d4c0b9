/*
 * Both constructors forward all thirteen arguments to ZiXunTouTiao, and the class declares nothing
 * else. Its row shape follows the parent exactly, so parent constructor changes must be copied
 * here.
 */
package com.example.copytencenlol.entity.XiuGai;

import com.example.copytencenlol.entity.Home.ZiXunTouTiao;

/**
 * 闲谈列表缓存: the same row as ZiXunTouTiao, in a table of its own
 */
public class XianLuoTiao extends ZiXunTouTiao {

	public XianLuoTiao() {
		super();
	}

	public XianLuoTiao(int id, int aid, String clickNum, String title, String longTitle, String url, String mUrl, String typeName, String pubDate, String type, String litpic, int typeLogo, String html5) {
		super(id, aid, clickNum, title, longTitle, url, mUrl, typeName, pubDate, type, litpic, typeLogo, html5);
	}
}
