/*
 * A holder with one private int id and no methods.
 */
package com.example.copytencenlol.entity;

/**
 * 发帖页建的数据库表
 */
public class DButlisentity {
	private int id;
}
