/*
 * Built through the ten-argument constructor and afterwards only read, since no field has a
 * setter. The DbUtils key id is not among the arguments and stays 0 until the row is saved. Every
 * getter returns its stored value unchanged. aid and showtype are ints, and every other value is a
 * string.
 */
package com.example.copytencenlol.entity.XiuGai;

import com.lidroid.xutils.db.annotation.Id;

/**
 * A favourite article, saved by the detail screens' star button and listed by
 * CollectionActivity. Rows are found and deleted by the column "aid".
 */
public class SSHomeEntity {
	/**
	 * Primary key for xUtils DbUtils (auto-increment), so the same aid may be saved twice.
	 */
	@Id
	private int id;
	/**
	 * Stored as an int, so the value saved here and the value used to find the row are compared as
	 * numbers.
	 */
	private int aid;
	private String clickNum;
	private String title;
	private String longTitle;
	private String typeName;
	private String html5;
	private String litpic;
	private String type;
	/**
	 * Stored as an int code and handed back unchanged by getShowtype. This class gives the code no
	 * meaning.
	 */
	private int showtype;
	private String mUrl;

	public SSHomeEntity() {
		super();
	}

	public SSHomeEntity(int aid, String clickNum, String title, String longTitle, String typeName,
			String html5, String litpic, String type, int showtype, String mUrl) {
		super();
		this.aid = aid;
		this.clickNum = clickNum;
		this.title = title;
		this.longTitle = longTitle;
		this.typeName = typeName;
		this.html5 = html5;
		this.litpic = litpic;
		this.type = type;
		this.showtype = showtype;
		this.mUrl = mUrl;
	}

	public int getAid() {
		return aid;
	}

	public String getClickNum() {
		return clickNum;
	}

	public String getTitle() {
		return title;
	}

	public String getLongTitle() {
		return longTitle;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getHtml5() {
		return html5;
	}

	public String getLitpic() {
		return litpic;
	}

	public String getType() {
		return type;
	}

	public int getShowtype() {
		return showtype;
	}

	public String getmUrl() {
		return mUrl;
	}
}
