/*
 * Describes one list item, as the class comment says, in a form the xUtils database layer can
 * store: id is the primary key, and showitem is mapped as a foreign relation to SearchShowitem.
 * Besides text fields for titles, links, type and date, it keeps a clickThis flag and the
 * showtype, typeLogo and isPicList fields. Everything is filled through the constructors or
 * setters, and no method derives a value.
 */
package com.example.copytencenlol.entity.Home;

import com.example.copytencenlol.entity.searchEntity.SearchShowitem;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Id;

import java.util.List;

/**
 *资讯Item
 */
public class ZiXunTouTiao {
	@Id
	private int id;
	private int aid;
	private String clickNum;
	/**
	 * Starts false for every new instance under both constructors, so an item stays unclicked
	 * until setClickThis(true) is called.
	 */
	private boolean clickThis = false;
	private String title;
	private String type;
	private String litpic;
	private String longTitle;
	private String url;
	/**
	 * Names showitemId as the column and id as the foreign column through which xUtils links this
	 * list to SearchShowitem rows.
	 */
	@Foreign(column = "showitemId", foreign = "id")
	private List<SearchShowitem> showitem;
	private String mUrl;
	private String typeName;
	private String pubDate;
	private String typeChild;
	private int typeLogo;
	private String html5;
	private int showtype;
	private List<TypeIsPic> isPicList;
	
	
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ZiXunTouTiao() {
		super();
	}
	

	/**
	 * The arguments do not follow the field order, since type and litpic come after pubDate, so
	 * check positions when calling. showitem, typeChild, showtype and isPicList are not set and
	 * stay null or 0, and clickThis stays false.
	 */
	public ZiXunTouTiao(int id, int aid, String clickNum, String title,
			String longTitle, String url, String mUrl, String typeName,
			String pubDate, String type, String litpic, int typeLogo,
			String html5) {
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

	public List<SearchShowitem> getShowitem() {
		return showitem;
	}

	public void setShowitem(List<SearchShowitem> showitem) {
		this.showitem = showitem;
	}

	public int getShowtype() {
		return showtype;
	}

	public void setShowtype(int showtype) {
		this.showtype = showtype;
	}

	public boolean isClickThis() {
		return clickThis;
	}

	public void setClickThis(boolean clickThis) {
		this.clickThis = clickThis;
	}

	public String getHtml5() {
		return html5;
	}

	public void setHtml5(String html5) {
		this.html5 = html5;
	}

	public String getClickNum() {
		return clickNum;
	}

	public void setClickNum(String clickNum) {
		this.clickNum = clickNum;
	}

	public List<TypeIsPic> getIsPicList() {
		return isPicList;
	}

	public void setIsPicList(List<TypeIsPic> isPicList) {
		this.isPicList = isPicList;
	}

	public int getTypeLogo() {
		return typeLogo;
	}

	public void setTypeLogo(int typeLogo) {
		this.typeLogo = typeLogo;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public String getTypeChild() {
		return typeChild;
	}

	public void setTypeChild(String typeChild) {
		this.typeChild = typeChild;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLongTitle() {
		return longTitle;
	}

	public void setLongTitle(String longTitle) {
		this.longTitle = longTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

}
