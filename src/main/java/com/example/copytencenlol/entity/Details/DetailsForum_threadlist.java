/*
 * Holds one post of a thread detail. Most values are strings, including numbers such as pid, tid
 * and rate. replies, authorid and number are ints, and two lists hold the attachments and rate log
 * entries. Each setter stores the given value or reference unchanged, so a list passed in is the
 * same list the getter returns.
 */
package com.example.copytencenlol.entity.Details;

import com.example.copytencenlol.entity.circleentity.Attach;

import java.util.List;

/**
 * 贴子详情的主贴
 */
public class DetailsForum_threadlist {
	/**
	 * pid and tid are ids held as text, so they are compared as strings, not numbers.
	 */
	private String pid;
	private String tid;
	private String first;
	private String rate;
	/**
	 * An int that stays 0 if no value is set.
	 */
	private int replies;
	private String ratetimes;
	private String re_authorid;
	private String re_author;
	/**
	 * The author id is an int, while re_authorid is a string.
	 */
	private int authorid;
	private String author;
	private String timestamp;
	private String dateline;
	/**
	 * Post text is stored as given; nothing here escapes or strips markup.
	 */
	private String message;
	private String invisible;
	private String anonymous;
	private String status;
	private int number;
	private String authorface;
	private String good;
	private String bad;
	/**
	 * Stays null until setAttach is called, so callers of getAttach must handle null.
	 */
	private List<Attach> attach;
	/**
	 * Like attach, this is null until setRatelog stores a list.
	 */
	private List<DetailsRatelog> ratelog;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTid() {
		return tid;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getRate() {
		return rate;
	}

	public void setReplies(int replies) {
		this.replies = replies;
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

	public int getAuthorid() {
		return authorid;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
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

	public void setAuthorface(String authorface) {
		this.authorface = authorface;
	}

	public String getAuthorface() {
		return authorface;
	}

	public void setGood(String good) {
		this.good = good;
	}

	public void setBad(String bad) {
		this.bad = bad;
	}

	public void setAttach(List<Attach> attach) {
		this.attach = attach;
	}

	public List<Attach> getAttach() {
		return attach;
	}

	public void setRatelog(List<DetailsRatelog> ratelog) {
		this.ratelog = ratelog;
	}

	public List<DetailsRatelog> getRatelog() {
		return ratelog;
	}
}
