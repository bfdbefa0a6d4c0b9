/*
 * Holds the image address and the click-through address of one guide-page image, stored as a
 * database row.
 */
package com.example.copytencenlol.entity;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 引导页大图
 */
public class BigImage {
	/**
	 * Marks id as the table key for xUtils DbUtils; neither constructor sets it.
	 */
	@Id
	private int id;
	private String imageUrl;
	private String imageClickUrl;

	/**
	 * The no-argument constructor lets the database layer create instances when reading rows.
	 */
	public BigImage() {
		super();
	}

	public BigImage(String imageUrl, String imageClickUrl) {
		super();
		this.imageUrl = imageUrl;
		this.imageClickUrl = imageClickUrl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageClickUrl() {
		return imageClickUrl;
	}

	public void setImageClickUrl(String imageClickUrl) {
		this.imageClickUrl = imageClickUrl;
	}
}
