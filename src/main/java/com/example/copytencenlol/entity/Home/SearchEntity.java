/*
 * Holds one saved search term, Sename, with an integer id that the xUtils @Id annotation marks as
 * the primary key column.
 */
package com.example.copytencenlol.entity.Home;

import com.lidroid.xutils.db.annotation.Id;

public class SearchEntity {
	@Id
	private int id;
	private String Sename;

	public SearchEntity(String sename) {
		super();
		Sename = sename;
	}

	public SearchEntity() {
		super();
	}

	public String getSename() {
		return Sename;
	}

	public void setSename(String sename) {
		Sename = sename;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	

}
