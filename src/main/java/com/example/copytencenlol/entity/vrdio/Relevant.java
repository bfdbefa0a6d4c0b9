/*
 * Carries one related item's fields as strings plus an int typeLogo; every field has a getter and
 * a setter, and nothing is computed here. Fields such as click, timestamp and pubdate stay
 * strings, so any numeric or date handling belongs to the caller.
 */
package com.example.copytencenlol.entity.vrdio;

/**
 * One related video of an article's "relevant" list, shown in the list under the player.
 * typeLogo is the play icon for type "video".
 */
public class Relevant {
	private String aid;
	private String title;
	private String longtitle;
	private String writer;
	/**
	 * click is a count stored as text; parse it before doing any arithmetic.
	 */
	private String click;
	private String description;
	private String litpic;
	private String timestamp;
	private String pubdate;
	/**
	 * type decides whether typeLogo should hold the play icon, but nothing here keeps the two in
	 * step, so whoever sets type must also set typeLogo.
	 */
	private String type;
	private String typechild;
	/**
	 * An int, so it defaults to 0 when no icon is set.
	 */
	private int typeLogo;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLongtitle() {
		return longtitle;
	}

	public void setLongtitle(String longtitle) {
		this.longtitle = longtitle;
	}

	public String getWriter() {
		return writer;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypechild() {
		return typechild;
	}

	public void setTypechild(String typechild) {
		this.typechild = typechild;
	}

	public int getTypeLogo() {
		return typeLogo;
	}

	public void setTypeLogo(int typeLogo) {
		this.typeLogo = typeLogo;
	}
}
