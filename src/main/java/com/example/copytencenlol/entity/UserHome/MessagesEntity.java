/*
 * Holds the messages part of a ResultEntity: a count in nums kept as a string, an avatar and an
 * API url.
 */
package com.example.copytencenlol.entity.UserHome;

public class MessagesEntity {
	private String nums;
	private String avatar;
	private String apiurl;

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getNums() {
		return nums;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setApiurl(String apiurl) {
		this.apiurl = apiurl;
	}

	public String getApiurl() {
		return apiurl;
	}
}
