/*
 * Describes one attached image of a post and is Serializable along with its fields. width and
 * height are ints, so a scaled height is height * targetWidth / width, for example 600 * 400 / 800
 * = 300. A width of 0 makes that division throw. Only url, width and height can be read back.
 */
package com.example.copytencenlol.entity.circleentity;

import java.io.Serializable;

/**
 * 贴子的附件图片
 */
public class Attach implements Serializable {
	private String aid;
	private String filename;
	private String attachment;
	private String isimage;
	private String url;
	private int width;
	private int height;

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public void setIsimage(String isimage) {
		this.isimage = isimage;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
}
