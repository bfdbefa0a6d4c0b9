/*
 * Holds one comment item, filled through setters. Only id, litpic, body, author, ext1, ext2 and
 * ext10 can be read back; every other field is write-only. All ext fields are strings except
 * ext13, an int that stays 0 when it is never set. Strings that are never set stay null, so a
 * reader of body or author must allow for null.
 */
package com.example.copytencenlol.entity.Home;

/**
 * One comment item of the comment api (comment2/api/newdata.ashx). author is the user name,
 * litpic the avatar, body the text, ext1 the location, ext10 the time label and ext2 the like
 * count (as text).
 */
public class TalkEntity {
	/**
	 * An int, so an id that was never set reads back as 0 rather than null.
	 */
	private int id;
	private String title;
	private String shorttitle;
	private String typename;
	private String keyword;
	private String description;
	private String litpic;
	private String itemurl;
	private String typeurl;
	private String body;
	private String author;
	private String createtime;
	private String updatetime;
	private String ext1;
	private String ext2;
	private String ext3;
	private String ext4;
	private String ext5;
	private String ext6;
	private String ext7;
	private String ext8;
	private String ext9;
	private String ext10;
	private String ext11;
	private String ext12;
	private int ext13;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShorttitle(String shorttitle) {
		this.shorttitle = shorttitle;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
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

	public void setItemurl(String itemurl) {
		this.itemurl = itemurl;
	}

	public void setTypeurl(String typeurl) {
		this.typeurl = typeurl;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	/**
	 * Returns the like count exactly as delivered, for example "12". Incrementing it needs
	 * Integer.parseInt, which throws NumberFormatException on null or empty text, and the result
	 * must be written back with setExt2 as a string.
	 */
	public String getExt2() {
		return ext2;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}

	public void setExt4(String ext4) {
		this.ext4 = ext4;
	}

	public void setExt5(String ext5) {
		this.ext5 = ext5;
	}

	public void setExt6(String ext6) {
		this.ext6 = ext6;
	}

	public void setExt7(String ext7) {
		this.ext7 = ext7;
	}

	public void setExt8(String ext8) {
		this.ext8 = ext8;
	}

	public void setExt9(String ext9) {
		this.ext9 = ext9;
	}

	/**
	 * Returns the time label as delivered. No date parsing or formatting happens in this class.
	 */
	public String getExt10() {
		return ext10;
	}

	public void setExt10(String ext10) {
		this.ext10 = ext10;
	}

	public void setExt11(String ext11) {
		this.ext11 = ext11;
	}

	public void setExt12(String ext12) {
		this.ext12 = ext12;
	}

	public void setExt13(int ext13) {
		this.ext13 = ext13;
	}
}
