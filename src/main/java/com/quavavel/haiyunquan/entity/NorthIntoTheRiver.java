/*
 * Holds one route title and four status labels for display, each with a colour int that starts as
 * Color.BLACK; the strings start empty, not null.
 */
package com.quavavel.haiyunquan.entity;

import android.graphics.Color;

/**
 * 北上进长江
 */
public class NorthIntoTheRiver {
    public String title = "";   //航线名称
    public String status_first = "";
    public String status_second = "";
    public String status_three = "";
    public String status_four = "";

    public int status_first_Color = Color.BLACK;
    public int status_second_Color = Color.BLACK;
    public int status_three_Color = Color.BLACK;
    public int status_four_Color = Color.BLACK;

}
