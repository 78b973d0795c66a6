/*
 * ORMLite row in table cargo_relation that pairs a cargo_id with a user_id under a relation_type
 * string. All three are kept as text, and the getters read a null back as "".
 */
package com.quavavel.haiyunquan.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cargo_relation")
public class CargoRelationEntity {

	@DatabaseField(generatedId=true)
	private int auto_id;
	/**
	 * Holds a cargo_id value as plain text with no foreign key declared, so a row here can remain
	 * after the cargo row it names is gone.
	 */
	@DatabaseField
	private String cargo_id;
	@DatabaseField
	private String relation_type;
	@DatabaseField
	private String user_id;
	
	
	public int getAuto_id() {
		return auto_id;
	}
	public String getCargo_id() {
		if(cargo_id == null)
			return "";
		return cargo_id;
	}
	public String getRelation_type() {
		if(relation_type == null)
			return "";
		return relation_type;
	}
	public String getUser_id() {
		if(user_id == null)
			return "";
		return user_id;
	}
	public void setAuto_id(int auto_id) {
		this.auto_id = auto_id;
	}
	public void setCargo_id(String cargo_id) {
		this.cargo_id = cargo_id;
	}
	public void setRelation_type(String relation_type) {
		this.relation_type = relation_type;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	
}
