/*
 * Pairs a title with a list of DataTile entries through public fields.
 */
package com.example.copytencenlol.entity.circleentity;

import java.util.List;

public class DateCircleTitle {
	public String title;
	public List<DataTile> data;
}
