/*
 * Plain bean that pairs a video address with its title and text, each with a getter and setter.
 * Nothing is checked, so any value, including null, is stored as given.
 */
package com.example.copytencenlol.entity.Home;

/**
 * 新闻内容: 视频、标题和正文
 */
public class VideoInfo {
	private String videoUrl;
	private String videoTitle;
	private String videoText;

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getVideoText() {
		return videoText;
	}

	public void setVideoText(String videoText) {
		this.videoText = videoText;
	}
}
