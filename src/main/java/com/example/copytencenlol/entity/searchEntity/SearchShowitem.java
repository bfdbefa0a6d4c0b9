/*
 * Pairs a picture url with an optional SearchInfo size; the xUtils key id has no accessor here.
 */
package com.example.copytencenlol.entity.searchEntity;

import com.lidroid.xutils.db.annotation.Id;

/**
 * One picture of an item's "showitem" list: its url and, when given, its size.
 */
public class SearchShowitem {
	/**
	 * Primary key for xUtils DbUtils (ZiXunTouTiao links its showitem list by this column).
	 */
	@Id
	private int id;
	private String pic;
	/**
	 * Stays null when no size is given, so check it before reading width or height.
	 */
	private SearchInfo info;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public SearchInfo getInfo() {
		return info;
	}

	public void setInfo(SearchInfo info) {
		this.info = info;
	}
}
