/*
 * Public mutable holder defaulting to empty title, flag "0", count 0.
 */
package com.quavavel.haiyunquan.entity;

public class TitleString {

	public String title = "";
	public String title_Color_Flag = "0";
	public int count = 0;
	
}
