/*
 * Bean for one gallery image: a main url, a second url in fenImageUrl, and the width and height.
 * The size is kept as strings, so layout code must parse it first, turning "640" into 640.
 * Integer.parseInt throws on null or empty values.
 */
package com.example.copytencenlol.entity;

/**
 * 图集里的一张图片
 */
public class ImageInfo {
	private String imageUrl;
	private String fenImageUrl;
	private String imageWidth;
	private String imageHeight;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getFenImageUrl() {
		return fenImageUrl;
	}

	public void setFenImageUrl(String fenImageUrl) {
		this.fenImageUrl = fenImageUrl;
	}

	public String getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(String imageWidth) {
		this.imageWidth = imageWidth;
	}

	public String getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(String imageHeight) {
		this.imageHeight = imageHeight;
	}
}
