/*
 * Display holder for a title and two status strings, each paired with a color int that starts as
 * Color.BLACK.
 */
package com.quavavel.haiyunquan.entity;

import android.graphics.Color;

/**
 * 子午线实体
 * 
 */
public class MeridianLine {

	/***
	 * 标题
	 */
	public String title = "";
	public String status_first = "";
	public int status_first_Color = Color.BLACK;
	public String status_second = "";
	public int status_second_Color = Color.BLACK;
}
