/*
 * Carries one user comment for display: the writer's name, logo, address, the time, the text, a
 * like count and two integer ids, newId and userId. Every field is a plain value that is set and
 * read through its own accessor.
 */
package com.example.copytencenlol.entity.Home;

public class TalkUserInfo {
	
	private int newId;
	private int userId;
	/**
	 * The like count and the talk time are kept as text, so code that sorts or adds them must
	 * parse them first.
	 */
	private String iLikeNum;
	private String talkTime;
	private String userLogo;
	private String talkContent;
	private String userName;
	private String userAddress;

	public String getiLikeNum() {
		return iLikeNum;
	}
	public void setiLikeNum(String iLikeNum) {
		this.iLikeNum = iLikeNum;
	}
	public String getTalkTime() {
		return talkTime;
	}
	public void setTalkTime(String talkTime) {
		this.talkTime = talkTime;
	}
	public String getUserLogo() {
		return userLogo;
	}
	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
	}
	public String getUserAddress() {
		return userAddress;
	}
	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getTalkContent() {
		return talkContent;
	}
	public void setTalkContent(String talkContent) {
		this.talkContent = talkContent;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getNewId() {
		return newId;
	}
	public void setNewId(int newId) {
		this.newId = newId;
	}


}
