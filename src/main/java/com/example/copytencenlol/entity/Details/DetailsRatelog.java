/*
 * Describes one user who rated a post: uid, username, dateline, score and reason, all kept as
 * strings. It is Serializable, so it can travel inside a serialized post entry. Only uid can be
 * read back.
 */
package com.example.copytencenlol.entity.Details;

import java.io.Serializable;

/**
 * 点赞用户
 */
public class DetailsRatelog implements Serializable {
	private String uid;
	private String username;
	private String dateline;
	private String score;
	private String reason;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
