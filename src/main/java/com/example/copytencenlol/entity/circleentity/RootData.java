/*
 * Holds a single title string that has a setter here but no getter.
 */
package com.example.copytencenlol.entity.circleentity;

/**
 * 论坛分类的头
 */
public class RootData {
	private String title;

	public void setTitle(String title) {
		this.title = title;
	}
}
