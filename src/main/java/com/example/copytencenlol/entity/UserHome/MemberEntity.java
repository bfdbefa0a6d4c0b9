/*
 * Holds one member entry of a user's home data: authorid, author, authorface, apiurl and dateline,
 * all strings with plain accessors. ResultEntity keeps a list of these.
 */
package com.example.copytencenlol.entity.UserHome;

public class MemberEntity {
	private String authorid;
	private String author;
	private String authorface;
	private String apiurl;
	/**
	 * dateline is kept as text, not as a parsed date.
	 */
	private String dateline;
	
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
	public void setApiurl(String apiurl) {
		this.apiurl = apiurl;
	}
	public String getApiurl() {
		return apiurl;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public String getDateline() {
		return dateline;
	}
}
