/*
 * Stores one carousel entry as a database row through xUtils DbUtils, with the @Id field id as the
 * table key. Every column has a getter and a setter. The no-argument constructor gives an empty
 * instance that is filled field by field. The full constructor sets all thirteen values in one
 * call, including id, so a caller building a row that way chooses the key itself.
 */
package com.example.copytencenlol.entity.Home;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 轮播图信息 (无网络时从数据库读取)
 */
public class ScrollImageInfo {
	@Id
	private int id;
	/**
	 * aid is an int kept apart from the row key. Two rows with the same aid are still distinct
	 * rows.
	 */
	private int aid;
	private String title;
	/**
	 * clickNum and comment are stored as text, not numbers. Sorting or adding them needs parsing
	 * first, and Integer.parseInt throws on null or empty text.
	 */
	private String clickNum;
	private String comment;
	private String longTitle;
	private String description;
	private String litPic;
	private String type;
	private String typeChild;
	private String typeName;
	private String color;
	private String html5;

	public ScrollImageInfo() {
		super();
	}

	public ScrollImageInfo(int id, int aid, String title, String clickNum, String comment, String longTitle, String description, String litPic, String type, String typeChild, String typeName, String color, String html5) {
		super();
		this.id = id;
		this.aid = aid;
		this.title = title;
		this.clickNum = clickNum;
		this.comment = comment;
		this.longTitle = longTitle;
		this.description = description;
		this.litPic = litPic;
		this.type = type;
		this.typeChild = typeChild;
		this.typeName = typeName;
		this.color = color;
		this.html5 = html5;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public String getClickNum() {
		return clickNum;
	}

	public void setClickNum(String clickNum) {
		this.clickNum = clickNum;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getLongTitle() {
		return longTitle;
	}

	public void setLongTitle(String longTitle) {
		this.longTitle = longTitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLitPic() {
		return litPic;
	}

	public void setLitPic(String litPic) {
		this.litPic = litPic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeChild() {
		return typeChild;
	}

	public void setTypeChild(String typeChild) {
		this.typeChild = typeChild;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getHtml5() {
		return html5;
	}

	public void setHtml5(String html5) {
		this.html5 = html5;
	}
}
