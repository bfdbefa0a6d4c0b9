/*
 * Holds a whole post-detail response: the thread's header values as strings, plus three lists of
 * entries. forum_threadlist holds DetailsForum_threadlist items and disorderlist holds plain
 * Disorderlist entries. postlist holds DetailsPostlist replies, which add a parent pid and a send
 * date to the Disorderlist fields. Only tid, forum_name, forum_threadlist and postlist have
 * getters; every other value is set only. Unlike Disorderlist, this class is not Serializable.
 */
package com.example.copytencenlol.entity.Details;

import java.util.List;

/**
 * 贴子详情
 */
public class DetailsResult {
	private String tid;
	private String fid;
	private String url;
	private String forum_name;
	private String thumb;
	private String replies;
	private String maxposition;
	private String subject;
	private String displayorder;
	private String digest;
	private String count;
	private List<DetailsForum_threadlist> forum_threadlist;
	private List<Disorderlist> disorderlist;
	/**
	 * Typed as DetailsPostlist rather than Disorderlist, so each reply keeps its re_pid and
	 * senddate next to the shared post fields.
	 */
	private List<DetailsPostlist> postlist;

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTid() {
		return tid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setForum_name(String forum_name) {
		this.forum_name = forum_name;
	}

	public String getForum_name() {
		return forum_name;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public void setMaxposition(String maxposition) {
		this.maxposition = maxposition;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setDisplayorder(String displayorder) {
		this.displayorder = displayorder;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setForum_threadlist(List<DetailsForum_threadlist> forum_threadlist) {
		this.forum_threadlist = forum_threadlist;
	}

	public List<DetailsForum_threadlist> getForum_threadlist() {
		return forum_threadlist;
	}

	public void setDisorderlist(List<Disorderlist> disorderlist) {
		this.disorderlist = disorderlist;
	}

	public void setPostlist(List<DetailsPostlist> postlist) {
		this.postlist = postlist;
	}

	public List<DetailsPostlist> getPostlist() {
		return postlist;
	}
}
