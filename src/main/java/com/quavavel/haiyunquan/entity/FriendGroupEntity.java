package com.quavavel.haiyunquan.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A contact group of the user sys_id, stored in "friend_group" with columns named after the
 * fields. auto_id is set by the database on create.
 */
@DatabaseTable(tableName="friend_group")
public class FriendGroupEntity {
	@DatabaseField(generatedId = true)
	private int auto_id;
	@DatabaseField
	private String group_name;
	@DatabaseField
	private String group_id;
	@DatabaseField
	private String sys_id;
	public String getGroup_id() {
		return group_id==null?"":group_id;
	}
	public String getGroup_name() {
		return group_name==null?"":group_name;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public void setSys_id(String sys_id) {
		this.sys_id = sys_id;
	}
}
