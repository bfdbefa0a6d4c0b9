/*
 * Plain holder for one article: every setter stores its argument unchanged, null included, with no
 * parsing or checks.
 */
package com.example.copytencenlol.entity;

/**
 * One article record of the cache api (app/?appid=9&aid=...), as parsed by the detail screens.
 */
public class AllEntity {
	/**
	 * Numeric article id, which stays 0 until setAid is called.
	 */
	private int aid;
	private String title;
	/**
	 * Kept apart from title; nothing here derives one from the other.
	 */
	private String longtitle;
	private String writer;
	/**
	 * The counts click and comment are kept as text, not numbers.
	 */
	private String click;
	private String comment;
	private String description;
	private String litpic;
	/**
	 * url, murl and html5 are three separate address fields, each stored as given.
	 */
	private String url;
	private String murl;
	private String html5;
	/**
	 * The time values timestamp, timer and pubdate are all strings and are never parsed into dates
	 * here.
	 */
	private String timestamp;
	private String toutiao;
	private String source;
	private String timer;
	private String pubdate;
	/**
	 * type, typechild and typename are independent strings; nothing here links a type code to its
	 * name.
	 */
	private String type;
	private String typechild;
	private String typename;
	/**
	 * color and banner are kept as raw strings, not turned into colour values or images.
	 */
	private String color;
	private String banner;
	/**
	 * The only numeric field besides aid; it defaults to 0 when no value is set.
	 */
	private int showtype;

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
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

	public void setWriter(String writer) {
		this.writer = writer;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public void setComment(String comment) {
		this.comment = comment;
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

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMurl() {
		return murl;
	}

	public void setMurl(String murl) {
		this.murl = murl;
	}

	public String getHtml5() {
		return html5;
	}

	public void setHtml5(String html5) {
		this.html5 = html5;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setToutiao(String toutiao) {
		this.toutiao = toutiao;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTimer(String timer) {
		this.timer = timer;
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

	public void setTypechild(String typechild) {
		this.typechild = typechild;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public int getShowtype() {
		return showtype;
	}

	public void setShowtype(int showtype) {
		this.showtype = showtype;
	}
}
