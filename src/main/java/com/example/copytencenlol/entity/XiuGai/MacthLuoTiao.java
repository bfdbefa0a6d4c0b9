package com.example.copytencenlol.entity.XiuGai;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 赛事列表缓存
 */
public class MacthLuoTiao {
	@Id
	private int id;
	private int aid;
	private String clickNum;
	private String title;
	private String longTitle;
	private String url;
	private String mUrl;
	private String typeName;
	private String pubDate;
	private String type;
	private String litpic;
	private int typeLogo;
	private String html5;

	public MacthLuoTiao() {
		super();
	}

	public MacthLuoTiao(int id, int aid, String clickNum, String title, String longTitle, String url, String mUrl, String typeName, String pubDate, String type, String litpic, int typeLogo, String html5) {
		super();
		this.id = id;
		this.aid = aid;
		this.clickNum = clickNum;
		this.title = title;
		this.longTitle = longTitle;
		this.url = url;
		this.mUrl = mUrl;
		this.typeName = typeName;
		this.pubDate = pubDate;
		this.type = type;
		this.litpic = litpic;
		this.typeLogo = typeLogo;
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

	public String getClickNum() {
		return clickNum;
	}

	public void setClickNum(String clickNum) {
		this.clickNum = clickNum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLongTitle() {
		return longTitle;
	}

	public void setLongTitle(String longTitle) {
		this.longTitle = longTitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public int getTypeLogo() {
		return typeLogo;
	}

	public void setTypeLogo(int typeLogo) {
		this.typeLogo = typeLogo;
	}

	public String getHtml5() {
		return html5;
	}

	public void setHtml5(String html5) {
		this.html5 = html5;
	}
}
