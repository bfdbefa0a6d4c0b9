/*
 * Holds one thread of a forum list, per the class comment: ids, author, subject, counters,
 * timestamps, url, message text, and nested lists of rate logs, attachments and posts. It
 * implements Serializable, but Java serialization of an instance succeeds only when the objects
 * inside its lists are serializable too. Each accessor reads or writes a single field, and no
 * value is derived or checked.
 */
package com.example.copytencenlol.entity.circleentity;

import com.example.copytencenlol.entity.Details.DetailsPostlist;
import com.example.copytencenlol.entity.Details.DetailsRatelog;

import java.io.Serializable;
import java.util.List;

/**
 * 论坛列表单条内容
 */
public class Forum_threadlist implements Serializable{
	/**
	 * tid and fid are strings, so compare them with equals rather than ==, and expect null when
	 * they were never set.
	 */
	private String tid;
	private String fid;
	private String forumname;
	private String authorid;
	private String author;
	private String authorface;
	private String subject;
	/**
	 * attentions, views and replies are text, and an absent value is null rather than 0.
	 */
	private String attentions;
	private String views;
	private String replies;
	private String rate;
	private String ratetimes;
	private List<DetailsRatelog> ratelog;
	/**
	 * This field is named AttachEntity with a capital A, and its accessors are getAttachEntity and
	 * setAttachEntity. Forum_threadlistData uses attach instead, so anything that fills this field
	 * by name must use these names.
	 */
	private List<Attach> AttachEntity;
	private String displayorder;
	private String digest;
	/**
	 * dateline and datelinetime, like lastpost and lastposttime, are separate strings that nothing
	 * here keeps in step.
	 */
	private String dateline;
	private String datelinetime;
	private String lastpost;
	private String lastposttime;
	private String url;
	private String good;
	private String bad;
	private String message;
	private String cut;
	private List<DetailsPostlist> postlist;
	

	/**
	 * Returns the stored list itself, or null if none was set.
	 */
	public List<DetailsPostlist> getPostlist() {
		return postlist;
	}

	public void setPostlist(List<DetailsPostlist> postlist) {
		this.postlist = postlist;
	}

	public List<Attach> getAttachEntity() {
		return AttachEntity;
	}

	/**
	 * Stores the caller's list without copying it, so later edits to that list are visible through
	 * getAttachEntity.
	 */
	public void setAttachEntity(List<Attach> AttachEntity) {
		this.AttachEntity = AttachEntity;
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
}
