/*
 * Maps a row of the ORMLite table ship_query: text columns for date, day, type, area, port, name,
 * draft, group_id, two certificate tonnage bounds, ship_type, ship_types, free_enable and authed,
 * under a database-generated int key. Every accessor, including the int key's, is synchronized on
 * the instance, so calls on one object run one at a time. Getters map null to "", so an unset
 * value and an empty one look alike to callers. Unlike ShipEntity, this class is not Serializable.
 */
package com.quavavel.haiyunquan.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="ship_query")
public class ShipQueryEntiy {
	@DatabaseField(generatedId = true)
	private int auto_id;
	@DatabaseField
	private String date;
	@DatabaseField
	private String day;
	@DatabaseField
	private String type;
	@DatabaseField
	private String area;
	@DatabaseField
	private String port;
	@DatabaseField
	private String name;
	@DatabaseField
	private String draft;
	@DatabaseField
	private String group_id;
	/**
	 * With no columnName given, these columns are named CertificateDWT_max and CertificateDWT_min
	 * exactly, capitals included, so raw queries must use that spelling. They are text, so
	 * compared as strings "90" sorts after "100"; a numeric range test needs parsing, and an
	 * absent bound reads back as "".
	 */
	@DatabaseField
    private String CertificateDWT_max;
	@DatabaseField
    private String CertificateDWT_min;
	@DatabaseField
    private String ship_type;
	@DatabaseField
    private String free_enable;
	@DatabaseField
	private String authed;
	@DatabaseField
	private String ship_types;
	
	
	public synchronized String getArea() {
		return area==null?"":area;
	}
	public synchronized String getAuthed() {
		return authed==null?"":authed;
	}
	/**
	 * Synchronizing the int getter makes the read wait for any running synchronized accessor and
	 * see what it wrote, for example an id set through setAuto_id on another thread.
	 */
	public synchronized int getAuto_id() {
		return auto_id;
	}
	public synchronized String getCertificateDWT_max() {
		return CertificateDWT_max==null?"":CertificateDWT_max;
	}
	public synchronized String getCertificateDWT_min() {
		return CertificateDWT_min==null?"":CertificateDWT_min;
	}
	public synchronized String getDate() {
		return date==null?"":date;
	}
	public synchronized String getDay() {
		return day==null?"":day;
	}
	public synchronized String getDraft() {
		return draft==null?"":draft;
	}
	public synchronized String getFree_enable() {
		return free_enable==null?"":free_enable;
	}
	public synchronized String getGroup_id() {
		return group_id==null?"":group_id;
	}
	public synchronized String getName() {
		return name==null?"":name;
	}
	public synchronized String getPort() {
		return port==null?"":port;
	}
	public synchronized String getShip_type() {
		return ship_type==null?"":ship_type;
	}
	public synchronized String getShip_types() {
		return ship_types==null?"":ship_types;
	}
	public synchronized String getType() {
		return type==null?"":type;
	}
	public synchronized void setArea(String area) {
		this.area = area;
	}
	public synchronized void setAuthed(String authed) {
		this.authed = authed;
	}
	public synchronized void setAuto_id(int auto_id) {
		this.auto_id = auto_id;
	}
	/**
	 * Assigns the capitalised field without this., which works because the parameter's lowercase
	 * first letter keeps the two names distinct.
	 */
	public synchronized void setCertificateDWT_max(String certificateDWT_max) {
		CertificateDWT_max = certificateDWT_max;
	}
	public synchronized void setCertificateDWT_min(String certificateDWT_min) {
		CertificateDWT_min = certificateDWT_min;
	}
	public synchronized void setDate(String date) {
		this.date = date;
	}
	public synchronized void setDay(String day) {
		this.day = day;
	}
	public synchronized void setDraft(String draft) {
		this.draft = draft;
	}
	public synchronized void setFree_enable(String free_enable) {
		this.free_enable = free_enable;
	}
	public synchronized void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public synchronized void setName(String name) {
		this.name = name;
	}
	public synchronized void setPort(String port) {
		this.port = port;
	}
	public synchronized void setShip_type(String ship_type) {
		this.ship_type = ship_type;
	}
	public synchronized void setShip_types(String ship_types) {
		this.ship_types = ship_types;
	}
	public synchronized void setType(String type) {
		this.type = type;
	}

}
