/*
 * Holds three strings per content block (video, title and text), each with a getter and a setter,
 * and all null until set; nothing is derived or checked here.
 */
package com.example.copytencenlol.entity.vrdio;

/**
 * One block of an article's "content" list: the player page url, its title and text.
 */
public class Content {
	private String video;
	private String title;
	private String text;

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
