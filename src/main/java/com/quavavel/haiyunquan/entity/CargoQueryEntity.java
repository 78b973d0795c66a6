/*
 * Persistent record holding a subset of CargoEntity's fields, mapped by ORMLite to the table
 * cargo_query. Besides a generated key, it keeps cargo_type, category, start and end port,
 * start_date, the quantity range, and the owning user_id. Each of these columns has the same name
 * as a field in CargoEntity, but nothing here links the two tables. Getters return "" for null,
 * and setters assign as given.
 */
package com.quavavel.haiyunquan.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cargo_query")
public class CargoQueryEntity {

	/**
	 * Generated on insert and unrelated to any cargo_id. No column is marked unique, so one
	 * user_id may own several rows.
	 */
	@DatabaseField(generatedId=true)
	private int auto_id;
	@DatabaseField
	private String cargo_type;
	@DatabaseField
	private String category;
	@DatabaseField
	private String end_port;
	@DatabaseField
	private String quantity_max;
	@DatabaseField
	private String quantity_min;
	@DatabaseField
	private String start_date;
	@DatabaseField
	private String start_port;
	@DatabaseField
	private String user_id;
	public int getAuto_id() {
		return auto_id;
	}
	/**
	 * Returns "" for a null field, so a field left unset cannot be told apart from one set to an
	 * empty string.
	 */
	public String getCargo_type() {
		if(cargo_type == null)
			return "";
		return cargo_type;
	}
	public String getCategory() {
		if(category == null)
			return "";
		return category;
	}
	public String getEnd_port() {
		if(end_port == null)
			return "";
		return end_port;
	}
	public String getQuantity_max() {
		if(quantity_max == null)
			return "";
		return quantity_max;
	}
	public String getQuantity_min() {
		if(quantity_min == null)
			return "";
		return quantity_min;
	}
	public String getStart_date() {
		if(start_date == null)
			return "";
		return start_date;
	}
	public String getStart_port() {
		if(start_port == null)
			return "";
		return start_port;
	}
	public String getUser_id() {
		if(user_id == null)
			return "";
		return user_id;
	}
	public void setAuto_id(int auto_id) {
		this.auto_id = auto_id;
	}
	public void setCargo_type(String cargo_type) {
		this.cargo_type = cargo_type;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setEnd_port(String end_port) {
		this.end_port = end_port;
	}
	public void setQuantity_max(String quantity_max) {
		this.quantity_max = quantity_max;
	}
	public void setQuantity_min(String quantity_min) {
		this.quantity_min = quantity_min;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public void setStart_port(String start_port) {
		this.start_port = start_port;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	
	
}
