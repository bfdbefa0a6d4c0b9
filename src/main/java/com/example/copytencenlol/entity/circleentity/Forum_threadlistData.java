/*
 * Holds one thread or reply of a forum list. It carries the same thread fields as
 * Forum_threadlist, with attachments under attach, plus reply-level fields: pid, the re_ fields,
 * anonymous, status, number, timestamp, first, senddate and invisible. ResultEntity keeps a list
 * of these. It implements Serializable, but Java serialization of an instance works only if every
 * element in ratelog, attach and postlist is serializable as well. Each accessor only reads or
 * writes one field.
 */
package com.example.copytencenlol.entity.circleentity;

import com.example.copytencenlol.entity.Details.DetailsPostlist;
import com.example.copytencenlol.entity.Details.DetailsRatelog;

import java.io.Serializable;
import java.util.List;

/**
 * 论坛列表单条内容
 */
public class Forum_threadlistData implements Serializable {
	/**
	 * All the ids here, including tid, fid, authorid, pid and re_pid, are strings, so compare them
	 * with equals and expect null when they are absent.
	 */
	private String tid;
	private String fid;
	private String forumname;
	private String authorid;

	private String author;
	private String authorface;
	private String subject;
	private String attentions;
	/**
	 * views, replies and the other counters are text, so sorting them as strings puts "10" before
	 * "9". Parse them to numbers first.
	 */
	private String views;
	private String replies;
	private String rate;
	private String ratetimes;
	private List<DetailsRatelog> ratelog;
	private List<Attach> attach;
	private String displayorder;
	private String digest;
	private String dateline;
	private String datelinetime;
	private String lastpost;
	private String lastposttime;
	private String url;
	private String good;
	private String bad;
	private String message;
	private String cut;
	private String pid;
	private String re_pid;// 相对于pid
	private String re_authorid;
	private String re_author;
	
	/**
	 * Null until setPostlist is called, and the setter keeps the caller's list rather than a copy.
	 */
	private List<DetailsPostlist> postlist;

	// 判定为匿名发的
	private String anonymous;
	private String status;
	/**
	 * number is the only int field, so it reads 0 when unset and cannot tell an absent value from
	 * a real 0.
	 */
	private int number;
	/**
	 * timestamp, dateline, datelinetime and senddate are four independent strings. Nothing here
	 * converts between them or keeps them consistent.
	 */
	private String timestamp;
	/**
	 * first and invisible are text flags, and no set of allowed values is enforced here.
	 */
	private String first;
	private String senddate;
	private String invisible;

	
	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getRe_pid() {
		return re_pid;
	}

	public void setRe_pid(String re_pid) {
		this.re_pid = re_pid;
	}

	public String getRe_authorid() {
		return re_authorid;
	}

	public void setRe_authorid(String re_authorid) {
		this.re_authorid = re_authorid;
	}

	public String getRe_author() {
		return re_author;
	}

	public void setRe_author(String re_author) {
		this.re_author = re_author;
	}

	public String getSenddate() {
		return senddate;
	}

	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}

	public String getInvisible() {
		return invisible;
	}

	public void setInvisible(String invisible) {
		this.invisible = invisible;
	}

	public String getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTid() {
		return tid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getFid() {
		return fid;
	}

	public void setForumname(String forumname) {
		this.forumname = forumname;
	}

	public String getForumname() {
		return forumname;
	}

	
	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public String getAuthorid() {
		return authorid;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthorface(String authorface) {
		this.authorface = authorface;
	}

	public String getAuthorface() {
		return authorface;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return subject;
	}

	public void setAttentions(String attentions) {
		this.attentions = attentions;
	}

	public String getAttentions() {
		return attentions;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getViews() {
		return views;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public String getReplies() {
		return replies;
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
	 * Like setAttach, this keeps the caller's list. A null argument leaves ratelog null, and
	 * getRatelog then returns null.
	 */
	public void setRatelog(List<DetailsRatelog> ratelog) {
		this.ratelog = ratelog;
	}

	public List<DetailsRatelog> getRatelog() {
		return ratelog;
	}

	public void setDisplayorder(String displayorder) {
		this.displayorder = displayorder;
	}

	public String getDisplayorder() {
		return displayorder;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getDigest() {
		return digest;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDatelinetime(String datelinetime) {
		this.datelinetime = datelinetime;
	}

	public String getDatelinetime() {
		return datelinetime;
	}

	public void setLastpost(String lastpost) {
		this.lastpost = lastpost;
	}

	public String getLastpost() {
		return lastpost;
	}

	public void setLastposttime(String lastposttime) {
		this.lastposttime = lastposttime;
	}

	public String getLastposttime() {
		return lastposttime;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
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

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setCut(String cut) {
		this.cut = cut;
	}

	public String getCut() {
		return cut;
	}

	
	/**
	 * Keeps the given list itself, so later changes by the caller show up through getAttach. A
	 * mapper that works from accessor names sees this property as attach, not AttachEntity as in
	 * Forum_threadlist.
	 */
	public void setAttach(List<Attach> attach) {
		this.attach = attach;
	}

	public List<Attach> getAttach() {
		return attach;
	}

	public void setPostlist(List<DetailsPostlist> postlist) {
		this.postlist = postlist;
	}

	public List<DetailsPostlist> getPostlist() {
		return postlist;
	}

}
