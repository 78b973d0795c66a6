/*
 * Maps a row of the ORMLite table ship_group: a database-generated int key plus text columns
 * group_name, group_id, sys_id, num and type. Getters return "" for null fields, and only the type
 * pair is synchronized. Unlike ShipEntity, this class is not Serializable.
 */
package com.quavavel.haiyunquan.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="ship_group")
public class ShipGroupEntity {
	@DatabaseField(generatedId = true)
	private int auto_id;
	@DatabaseField
	private String group_name;
	@DatabaseField
	private String group_id;
	@DatabaseField
	private String sys_id;
	/**
	 * num is stored as text, so a missing value reads back as "" and must be checked before it is
	 * parsed.
	 */
	@DatabaseField
	private String num;
	@DatabaseField
	private String type;
	public int getAuto_id() {
		return auto_id;
	}
	public String getGroup_id() {
		return group_id==null?"":group_id;
	}
	public String getGroup_name() {
		return group_name==null?"":group_name;
	}
	public String getNum() {
		return num==null?"":num;
	}
	public String getSys_id() {
		return sys_id==null?"":sys_id;
	}
	public synchronized String getType() {
		return type==null?"":type;
	}
	public void setAuto_id(int auto_id) {
		this.auto_id = auto_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setSys_id(String sys_id) {
		this.sys_id = sys_id;
	}
	public synchronized void setType(String type) {
		this.type = type;
	}
}
