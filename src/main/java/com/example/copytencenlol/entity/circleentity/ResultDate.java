/*
 * Mutable data holder for one forum's summary: its name, avatar, icon, banner and api addresses, a
 * message count, several counts kept as strings, and a list of Forum_threadlist items. Each field
 * has a setter and a getter that store and return the value as given, with no checks or copying.
 */
package com.example.copytencenlol.entity.circleentity;

import java.util.List;

public class ResultDate {
	private String avatar;
	/**
	 * The only numeric field, so it reads as 0 until set, while every String field reads as null
	 * until set.
	 */
	private int messages ;
	private String apiurl;
	private String forum_name;//论坛名称
	private String attentions;//关注
	private String threads;//帖子
	/**
	 * The counts are held as strings, so a caller that does arithmetic on them has to parse them
	 * and handle null or non-numeric text itself.
	 */
	private String posts;//总计
	private String todayposts;
	private String ico;//图标地址
	private String banner;
	private List<Forum_threadlist> forum_threadlist;
	public void setMessages(int messages) {
		this.messages = messages;
	}
	public int getMessages() {
		return messages;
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
	public void setForum_name(String forum_name) {
		this.forum_name = forum_name;
	}
	public String getForum_name() {
		return forum_name;
	}
	public void setAttentions(String attentions) {
		this.attentions = attentions;
	}
	public String getAttentions() {
		return attentions;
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
	public void setTodayposts(String todayposts) {
		this.todayposts = todayposts;
	}
	public String getTodayposts() {
		return todayposts;
	}
	public void setIco(String ico) {
		this.ico = ico;
	}
	public String getIco() {
		return ico;
	}
	public void setBanner(String banner) {
		this.banner = banner;
	}
	public String getBanner() {
		return banner;
	}
	/**
	 * The list reference itself is kept, so later changes the caller makes to that list show
	 * through getForum_threadlist.
	 */
	public void setForum_threadlist(List<Forum_threadlist> forum_threadlist) {
		this.forum_threadlist = forum_threadlist;
	}
	public List<Forum_threadlist> getForum_threadlist() {
		return forum_threadlist;
	}

	

	
}
