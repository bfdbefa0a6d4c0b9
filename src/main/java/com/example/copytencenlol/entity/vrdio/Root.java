/*
 * Holds the same fields as Relevant, but only type can be read back; every other field has just a
 * setter.
 */
package com.example.copytencenlol.entity.vrdio;

/**
 * One video article of the video api, as parsed by XQFragmenttwo. typeLogo is the play icon
 * for type "video".
 */
public class Root {
	private String aid;
	private String title;
	private String longtitle;
	private String writer;
	private String click;
	private String description;
	private String litpic;
	private String timestamp;
	private String pubdate;
	private String type;
	private String typechild;
	/**
	 * Defaults to 0; set it alongside type, because nothing here derives one from the other.
	 */
	private int typeLogo;

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLongtitle(String longtitle) {
		this.longtitle = longtitle;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	/**
	 * The only getter, so type is the one value callers can test on a Root, for example to decide
	 * whether to set typeLogo.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypechild(String typechild) {
		this.typechild = typechild;
	}

	public void setTypeLogo(int typeLogo) {
		this.typeLogo = typeLogo;
	}
}
