/*
 * Holds one forum category entry: a title string paired with its DataList, each set and read
 * through plain accessors.
 */
package com.example.copytencenlol.entity.circleentity;

/**
 * 论坛分类条目：标题和它的数据
 */
public class DataTile {
	private String title;
	private DataList data;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setData(DataList data) {
		this.data = data;
	}

	public DataList getData() {
		return data;
	}
}
