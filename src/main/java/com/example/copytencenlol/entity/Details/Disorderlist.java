/*
 * Holds one post entry of a thread detail: ids, author, rating counts, flags, message text,
 * avatar, and a list of DetailsRatelog raters. Almost every value is a string; authorid and number
 * are ints and start at 0. The class is Serializable, and its field types String, int and
 * DetailsRatelog are serializable too. For serialization to succeed, the ratelog list object
 * itself must also be a serializable List, such as an ArrayList. DetailsPostlist extends this
 * class to add reply details.
 */
package com.example.copytencenlol.entity.Details;

import java.io.Serializable;
import java.util.List;

/**
 * 贴子详情的 disorderlist 条目
 */
public class Disorderlist implements Serializable {
	private String pid;
	private String tid;
	private String first;
	private String rate;
	private String ratetimes;
	private String re_authorid;
	private String re_author;
	/**
	 * An int, unlike re_authorid and the other ids here, which are strings. It has no getter, so
	 * it is only written from outside.
	 */
	private int authorid;
	private String author;
	private String timestamp;
	private String dateline;
	private String msg;
	private String invisible;
	private String anonymous;
	private String status;
	private int number;
	private String avatar;
	private String good;
	private String bad;
	/**
	 * Serializing a post also serializes each rater in this list. A null list is kept as null and
	 * is never replaced by an empty one here.
	 */
	private List<DetailsRatelog> ratelog;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setRatetimes(String ratetimes) {
		this.ratetimes = ratetimes;
	}

	public void setRe_authorid(String re_authorid) {
		this.re_authorid = re_authorid;
	}

	public void setRe_author(String re_author) {
		this.re_author = re_author;
	}

	public void setAuthorid(int authorid) {
		this.authorid = authorid;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setInvisible(String invisible) {
		this.invisible = invisible;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGood(String good) {
		this.good = good;
	}

	public void setBad(String bad) {
		this.bad = bad;
	}

	public void setRatelog(List<DetailsRatelog> ratelog) {
		this.ratelog = ratelog;
	}
	/**
	 * Only these accessors read values back. Fields without a getter, such as first, status or
	 * number, cannot be read outside the class.
	 */
	public String getPid() {
		return pid;
	}
	public String getTid() {
		return tid;
	}
	public String getRate() {
		return rate;
	}
	public String getRe_authorid() {
		return re_authorid;
	}
	public String getRe_author() {
		return re_author;
	}
	public String getAuthor() {
		return author;
	}
	public String getDateline() {
		return dateline;
	}
	public String getMsg() {
		return msg;
	}
	public String getAvatar() {
		return avatar;
	}
}
