/*
 * Defines an xUtils table row in which @Id marks id as the key and authorid is the stored value.
 */
package com.example.copytencenlol.entity.competitionEntity;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 已关注的作者，一行一个authorid
 */
public class DBFanEntity {
	@Id
	private int id;
	private String authorid;

	public DBFanEntity() {
		super();
	}

	public DBFanEntity(String authorid) {
		super();
		this.authorid = authorid;
	}
}
