/*
 * Persistent record mapped by ORMLite to table config. It has a generated key plus string columns
 * named for login state, user name and id, sid, tick, message and voice settings, online status,
 * and several time markers. Getters return "" in place of null, and setters store values
 * unchanged. The getters and setters of friend_type, ship_all_time and ship_collect_time are
 * synchronized on the instance, so threads using those accessors see each other's writes. The
 * remaining fields have no such guarantee.
 */
package com.quavavel.haiyunquan.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 配置表
 *
 */
@DatabaseTable(tableName = "config")
public class ConfigEntity implements Serializable{
	
	/**
	 * Time markers such as this one are text, so comparing two of them as strings orders them by
	 * character, not by time, unless they share one fixed-width format.
	 */
	@DatabaseField
	private String all_time;
	
	@DatabaseField
	private String authed;
	
	/**
	 * Generated on insert. Nothing restricts the table to one row, so any reader of the config
	 * must choose which of possibly several rows to use.
	 */
	@DatabaseField(generatedId=true)
	private int auto_id;
	
	@DatabaseField
	private String collect_time;
	
	@DatabaseField
	private String contact_time;
	
	@DatabaseField
	private String friend_type;
	
	@DatabaseField
	private String has_message;
	
	@DatabaseField
	private String haslogin;
	
	@DatabaseField
	private String msg_voice;
	
	@DatabaseField
	private String my_time;
	
	@DatabaseField
	private String online_status;
	
	@DatabaseField
	private String password;
	
	@DatabaseField
	private String ship_all_time;
	
	@DatabaseField
	private String ship_collect_time;
	
	@DatabaseField
	private String ship_my_time;
	
	@DatabaseField
	private String sid;
	
	@DatabaseField
	private String tick;
	
	@DatabaseField
	private String user_id;
	
	@DatabaseField
	private String user_name;

	public String getAll_time() {
		if(all_time == null)
			return "";
		return all_time;
	}

	public String getAuthed() {
		if(authed == null)
			return "";
		return authed;
	}

	public int getAuto_id() {
		return auto_id;
	}

	public String getCollect_time() {
		if(collect_time == null)
			return "";
		return collect_time;
	}

	public String getContact_time() {
		if(contact_time == null)
			return "";
		return contact_time;
	}

	/**
	 * Locks this instance together with setFriend_type, so a thread reading here sees the latest
	 * value written through that setter.
	 */
	public synchronized String getFriend_type() {
		if(friend_type == null)
			return "";
		return friend_type;
	}

	public String getHas_message() {
		if(has_message == null)
			return "";
		return has_message;
	}

	public String getHaslogin() {
		if(haslogin == null)
			return "";
		return haslogin;
	}

	public String getMsg_voice() {
		if(msg_voice == null)
			return "";
		return msg_voice;
	}

	public String getMy_time() {
		if(my_time == null)
			return "";
		return my_time;
	}

	public String getOnline_status() {
		if(online_status == null)
			return "";
		return online_status;
	}

	public String getPassword() {
		if(password == null)
			return "";
		return password;
	}

	/**
	 * Shares the instance lock with the other synchronized accessors, so a call here waits while
	 * any of them is running on the same object.
	 */
	public synchronized String getShip_all_time() {
		if(ship_all_time == null)
			return "";
		return ship_all_time;
	}

	public synchronized String getShip_collect_time() {
		if(ship_collect_time == null)
			return "";
		return ship_collect_time;
	}

	/**
	 * Unlike the other two ship_* accessors, this one is not synchronized, so a value written from
	 * one thread may not be visible here without other synchronization.
	 */
	public String getShip_my_time() {
		if(ship_my_time == null)
			return "";
		return ship_my_time;
	}

	public String getSid() {
		if(sid == null)
			return "";
		return sid;
	}

	public String getTick() {
		if(tick == null)
			return "";
		return tick;
	}

	public String getUser_id() {
		if(user_id == null)
			return "";
		return user_id;
	}

	public String getUser_name() {
		if(user_name == null)
			return "";
		return user_name;
	}

	/**
	 * Plain assignment with no lock. Reads from another thread may miss this value unless some
	 * other synchronization orders them.
	 */
	public void setAll_time(String all_time) {
		this.all_time = all_time;
	}

	public void setAuthed(String authed) {
		this.authed = authed;
	}

	public void setAuto_id(int auto_id) {
		this.auto_id = auto_id;
	}

	public void setCollect_time(String collect_time) {
		this.collect_time = collect_time;
	}

	public void setContact_time(String contact_time) {
		this.contact_time = contact_time;
	}

	public synchronized void setFriend_type(String friend_type) {
		this.friend_type = friend_type;
	}

	public void setHas_message(String has_message) {
		this.has_message = has_message;
	}

	/**
	 * The login flag is a string. An unset value reads back as "", which callers must treat as
	 * either logged in or not.
	 */
	public void setHaslogin(String haslogin) {
		this.haslogin = haslogin;
	}

	public void setMsg_voice(String msg_voice) {
		this.msg_voice = msg_voice;
	}

	public void setMy_time(String my_time) {
		this.my_time = my_time;
	}

	public void setOnline_status(String online_status) {
		this.online_status = online_status;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public synchronized void setShip_all_time(String ship_all_time) {
		this.ship_all_time = ship_all_time;
	}

	public synchronized void setShip_collect_time(String ship_collect_time) {
		this.ship_collect_time = ship_collect_time;
	}

	public void setShip_my_time(String ship_my_time) {
		this.ship_my_time = ship_my_time;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setTick(String tick) {
		this.tick = tick;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
	

}
