/*
 * ORMLite row in table friend_ids that pairs a friend_id with a sys_id, both stored as text, under
 * a generated auto_id. The getters return "" for null.
 */
package com.quavavel.haiyunquan.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "friend_ids")
public class FriendIdsEntity {

	@DatabaseField(generatedId=true)
	private int auto_id;
	/**
	 * No unique constraint is declared, so the same friend_id and sys_id pair can be stored more
	 * than once.
	 */
	@DatabaseField
	private String friend_id;
	@DatabaseField
	private String sys_id;
	public int getAuto_id() {
		return auto_id;
	}
	public String getFriend_id() {
		if(friend_id == null)
			return "";
		return friend_id;
	}
	public String getSys_id() {
		if(sys_id == null)
			return "";
		return sys_id;
	}
	public void setAuto_id(int auto_id) {
		this.auto_id = auto_id;
	}
	public void setFriend_id(String friend_id) {
		this.friend_id = friend_id;
	}
	public void setSys_id(String sys_id) {
		this.sys_id = sys_id;
	}
	
	
}
