/*
 * Stores a row with an int id and one tid string, built either empty or from a tid.
 */
package com.example.copytencenlol.entity.circleentity;

/**
 * 已点赞的记录（数据库表），tid 存贴子的 tid 或跟帖的 pid
 */
public class LogEntity {
	private int id;
	private String tid;

	public LogEntity() {
	}

	public LogEntity(String tid) {
		this.tid = tid;
	}
}
