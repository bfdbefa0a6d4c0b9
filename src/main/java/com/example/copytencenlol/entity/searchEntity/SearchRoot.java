/*
 * Extends AllEntity with a list of SearchShowitem pictures and a clickThis flag that starts false
 * and has no setter here.
 */
package com.example.copytencenlol.entity.searchEntity;

import com.example.copytencenlol.entity.AllEntity;

import java.util.List;

/**
 * One search result of the search api (app/?class=search...), shown by SearchAdapter.
 */
public class SearchRoot extends AllEntity {

	/**
	 * Null until setShowitem is called, so readers should check it before use.
	 */
	private List<SearchShowitem> showitem;
	/**
	 * Nothing sets it in the search screen, so it stays false.
	 */
	private boolean clickThis = false;

	public List<SearchShowitem> getShowitem() {
		return showitem;
	}

	public void setShowitem(List<SearchShowitem> showitem) {
		this.showitem = showitem;
	}

	public boolean isClickThis() {
		return clickThis;
	}
}
