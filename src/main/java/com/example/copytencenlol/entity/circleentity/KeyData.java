/*
 * Extends DateCircleTitle and adds only a setter for the inherited title field.
 */
package com.example.copytencenlol.entity.circleentity;

/**
 * 论坛分类的一组（key里的一项）：title和它的data
 */
public class KeyData extends DateCircleTitle {

	public void setTitle(String title) {
		this.title = title;
	}
}
