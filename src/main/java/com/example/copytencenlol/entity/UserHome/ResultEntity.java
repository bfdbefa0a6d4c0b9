/*
 * Gathers a user's home data in one object: the user's id, name, avatar and API url, several
 * counters, a list of MemberEntity entries, one MessagesEntity and a list of Forum_threadlistData
 * threads. Each accessor reads or writes one field directly, so nothing is checked or computed
 * here.
 */
package com.example.copytencenlol.entity.UserHome;

import com.example.copytencenlol.entity.circleentity.Forum_threadlistData;

import java.util.List;

public class ResultEntity {
	/**
	 * uid is the only int field, and an unset uid reads as 0. Every counter below is a String and
	 * must be parsed before any arithmetic.
	 */
	private int uid;
	private String username;
	private String avatar;
	private String apiurl;
	private String nums;
	private String thread_nums;
	private String post_nums;
	private String ratetimes_nums;
	private String focus_nums;
	/**
	 * The list setters store the caller's list itself, so later changes to that list show through
	 * the getters. Unset lists are null, not empty.
	 */
	private List<MemberEntity> member;

	private MessagesEntity messages;
	

	private List<Forum_threadlistData> forum_threadlistDataList;

	public List<Forum_threadlistData> getForum_threadlistDataList() {
		return forum_threadlistDataList;
	}

	public void setForum_threadlistDataList(
			List<Forum_threadlistData> forum_threadlistDataList) {
		this.forum_threadlistDataList = forum_threadlistDataList;
	}

	public String getRatetimes_nums() {
		return ratetimes_nums;
	}

	public void setRatetimes_nums(String ratetimes_nums) {
		this.ratetimes_nums = ratetimes_nums;
	}

	public void setMessages(MessagesEntity messages) {
		this.messages = messages;
	}

	public MessagesEntity getMessages() {
		return messages;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getUid() {
		return uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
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

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getNums() {
		return nums;
	}

	public void setThread_nums(String thread_nums) {
		this.thread_nums = thread_nums;
	}

	public String getThread_nums() {
		return thread_nums;
	}

	public void setPost_nums(String post_nums) {
		this.post_nums = post_nums;
	}

	public String getPost_nums() {
		return post_nums;
	}

	public void setFocus_nums(String focus_nums) {
		this.focus_nums = focus_nums;
	}

	public String getFocus_nums() {
		return focus_nums;
	}

	public void setMember(List<MemberEntity> member) {
		this.member = member;
	}

	public List<MemberEntity> getMember() {
		return member;
	}

}
