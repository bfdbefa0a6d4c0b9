/*
 * Holds one reply in a forum thread, per the class comment: post and thread ids, the re_ fields,
 * author, timing strings, message text, flags, avatar, good and bad counts, a rate log list, a
 * video string and attachments. Each accessor reads or writes one field and computes nothing.
 */
package com.example.copytencenlol.entity.circleentity;

import java.util.List;

/**
 * 论坛帖子回复内容
 */
public class Postlist {
	private String pid;
	private String tid;
	private String first;
	private String rate;
	private String ratetimes;
	private String re_pid;
	private String re_authorid;
	private String re_author;
	private String status;
	/**
	 * authorid is an int here, while Forum_threadlistData keeps it as a string. A value copied
	 * between them must be converted, and an unset id reads as 0.
	 */
	private int authorid;
	private String author;
	private String timestamp;
	private String dateline;
	/**
	 * The reply text is held in msg, not in message as in the thread classes.
	 */
	private String msg;
	private String senddate;
	private String anonymous;
	private String invisible;
	private String avatar;
	/**
	 * good and bad are held as text, so compare them only after parsing, since "10" sorts before
	 * "9" as a string.
	 */
	private String good;
	private String bad;

	/**
	 * Uses RatelogData entries, not the DetailsRatelog type that the thread classes use, so these
	 * lists cannot be assigned across without conversion.
	 */
	private List<RatelogData> ratelog;
	private String video;

	/**
	 * attachments is a single String, unlike the attach list in the thread classes, and nothing
	 * here splits it.
	 */
	private String attachments;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPid() {
		return pid;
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

	public String getFirst() {
		return first;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getRate() {
		return rate;
	}

	public void setRatetimes(String ratetimes) {
		this.ratetimes = ratetimes;
	}

	public String getRatetimes() {
		return ratetimes;
	}

	/**
	 * Stores the given list reference, so later edits by the caller are visible through
	 * getRatelog. A null argument leaves the field null.
	 */
	public void setRatelog(List<RatelogData> ratelog) {
		this.ratelog = ratelog;
	}

	public List<RatelogData> getRatelog() {
		return ratelog;
	}

	public void setRe_pid(String re_pid) {
		this.re_pid = re_pid;
	}

	public String getRe_pid() {
		return re_pid;
	}

	public void setRe_authorid(String re_authorid) {
		this.re_authorid = re_authorid;
	}

	public String getRe_authorid() {
		return re_authorid;
	}

	public void setRe_author(String re_author) {
		this.re_author = re_author;
	}

	public String getRe_author() {
		return re_author;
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

	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}

	public String getSenddate() {
		return senddate;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getDateline() {
		return dateline;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setInvisible(String invisible) {
		this.invisible = invisible;
	}

	public String getInvisible() {
		return invisible;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public String getAnonymous() {
		return anonymous;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setGood(String good) {
		this.good = good;
	}

	public String getGood() {
		return good;
	}

	public void setBad(String bad) {
		this.bad = bad;
	}

	public String getBad() {
		return bad;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getVideo() {
		return video;
	}

	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}

	public String getAttachments() {
		return attachments;
	}
}
