/*
 * All four values are fixed by the constructor and never change afterwards. msg is stored but has
 * no getter, so receivers can use only the position, authorid and tag.
 */
package com.example.copytencenlol.entity;

/**
 * EventBus事件：列表里点了关注/取消关注，position是行号，tag区分事件
 */
public class FirstEvent {
	private int postion;
	private String authorid;
	private String msg;
	private String tag;

	public FirstEvent(int postion, String authorid, String msg, String tag) {
		super();
		this.postion = postion;
		this.authorid = authorid;
		this.msg = msg;
		this.tag = tag;
	}

	public int getPostion() {
		return postion;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getTag() {
		return tag;
	}
}
