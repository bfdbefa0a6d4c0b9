/*
 * Carries a msg and a tag that are fixed at construction; neither has a getter here.
 */
package com.example.copytencenlol.entity.competitionEntity;

/**
 * EventBus事件：个人主页关注状态变了
 */
public class FirstEventlist {
	private String msg;
	private String tag;

	public FirstEventlist(String msg, String tag) {
		super();
		this.msg = msg;
		this.tag = tag;
	}
}
