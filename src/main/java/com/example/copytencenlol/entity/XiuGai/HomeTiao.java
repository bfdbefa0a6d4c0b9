/*
 * Both constructors delegate to ZiXunTouTiao. The longer one then sets showtype and the
 * SearchShowitem list through inherited setters, because the parent constructor takes neither.
 * Unlike the other cache subclasses, rows built this way therefore carry the item's display type
 * and sub-items as well.
 */
package com.example.copytencenlol.entity.XiuGai;

import com.example.copytencenlol.entity.Home.ZiXunTouTiao;
import com.example.copytencenlol.entity.searchEntity.SearchShowitem;

import java.util.List;

/**
 * 头条列表缓存: the same row as ZiXunTouTiao, in a table of its own
 */
public class HomeTiao extends ZiXunTouTiao {

	public HomeTiao() {
		super();
	}

	public HomeTiao(int id, int aid, String clickNum, String title, String longTitle, String url, String mUrl, String typeName, String pubDate, String type, String litpic, int typeLogo, String html5, int showtype, List<SearchShowitem> showitem) {
		super(id, aid, clickNum, title, longTitle, url, mUrl, typeName, pubDate, type, litpic, typeLogo, html5);
		setShowtype(showtype);
		setShowitem(showitem);
	}
}
