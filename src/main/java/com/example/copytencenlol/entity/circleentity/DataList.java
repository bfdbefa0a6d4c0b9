/*
 * Holds one sub-entry of a forum category, as the class comment says: its url, icon, and thread
 * and post counts, all as strings.
 */
package com.example.copytencenlol.entity.circleentity;

/**
 * 论坛分类子条目，
 */
public class DataList {
	private String url;
	private String ico;
	/**
	 * The counts are stored as text and must be parsed before they are compared.
	 */
	private String threads;
	private String posts;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public String getIco() {
		return ico;
	}

	public void setThreads(String threads) {
		this.threads = threads;
	}

	public String getThreads() {
		return threads;
	}

	public void setPosts(String posts) {
		this.posts = posts;
	}

	public String getPosts() {
		return posts;
	}
}
