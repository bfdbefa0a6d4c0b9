/*
 * Plain bean for one carousel page: an image address, an ad link and a title, each with a getter
 * and setter. The no-argument constructor leaves all three null.
 */
package com.example.copytencenlol.entity.Home;

/**
 * 轮播图的一页
 */
public class AutoPlayInfo {
	private String imageUrl;
	private String adLinks;
	private String title;

	public AutoPlayInfo() {
		super();
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAdLinks() {
		return adLinks;
	}

	public void setAdLinks(String adLinks) {
		this.adLinks = adLinks;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
