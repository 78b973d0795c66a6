/*
 * Persistent record for one cargo listing, mapped by ORMLite to the table cargo. It has one
 * generated integer key plus string columns for ports, areas, dates, a quantity range, counters,
 * flags, and the owner's user_id. Every text getter turns a null field into an empty string, while
 * setters store their argument unchanged, so nulls can reach the database but never reach callers
 * of the getters. Because the class is Serializable, an instance can also be written whole with
 * Java serialization.
 */
package com.quavavel.haiyunquan.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "cargo")
public class CargoEntity implements Serializable{

	/**
	 * The database fills this local row key in on insert, and ORMLite writes the new value back
	 * into this field after create. Update and delete locate the row by this key, not by cargo_id.
	 */
	@DatabaseField(generatedId=true)
	private int auto_id;
	/**
	 * Counts such as this one are kept as text, so they must be parsed before arithmetic, and
	 * sorting them as strings puts "10" before "9".
	 */
	@DatabaseField
	private String ask_num;
	@DatabaseField
	private String auth_ship_num;
	@DatabaseField
	private String cargo_id;
	@DatabaseField
	private String cargo_report_num;
	@DatabaseField
	private String cargo_total_num;
	@DatabaseField
	private String cargo_type;
	@DatabaseField
	private String category;
	@DatabaseField
	private String category2;
	/**
	 * Stored as text exactly as supplied, with no date type or format enforced, so any ordering by
	 * this column is by character.
	 */
	@DatabaseField
	private String create_time;
	@DatabaseField
	private String days;
	@DatabaseField
	private String end_area;
	@DatabaseField
	private String end_date;
	@DatabaseField
	private String end_port;
	@DatabaseField
	private String follow_num;
	@DatabaseField
	private String head_path;
	/**
	 * The is* flags are strings, not booleans. An unset flag reads back as "", so any check must
	 * decide how to treat "" alongside the values that mark true and false.
	 */
	@DatabaseField
	private String isask;
	@DatabaseField
	private String isdelete;
	@DatabaseField
	private String isfollow;
	@DatabaseField
	private String isreport;
	@DatabaseField
	private String name;
	@DatabaseField
	private String public_type;
	@DatabaseField
	private String quantity;
	/**
	 * The range bounds are independent strings, and nothing here keeps quantity_min at or below
	 * quantity_max or ties either of them to quantity.
	 */
	@DatabaseField
	private String quantity_max;
	@DatabaseField
	private String quantity_min;
	@DatabaseField
	private String report_num;
	@DatabaseField
	private String start_area;
	@DatabaseField
	private String start_date;
	@DatabaseField
	private String start_port;
	@DatabaseField
	private String total_ship_num;
	@DatabaseField
	private String type;
	@DatabaseField
	private String unit;
	@DatabaseField
	private String user_id;
	/**
	 * Like every text getter in the class, this returns "" for a null field, so an unset column
	 * and one holding an empty string look the same to callers.
	 */
	public String getAsk_num() {
		if(ask_num == null)
			return "";
		return ask_num;
	}
	public String getAuth_ship_num() {
		if(auth_ship_num == null)
			return "";
		return auth_ship_num;
	}
	/**
	 * Returns 0, the int default, for an object that has not yet been inserted.
	 */
	public int getAuto_id() {
		return auto_id;
	}
	public String getCargo_id() {
		if(cargo_id == null)
			return "";
		return cargo_id;
	}
	public String getCargo_report_num() {
		if(cargo_report_num == null)
			return "";
		return cargo_report_num;
	}
	public String getCargo_total_num() {
		if(cargo_total_num == null)
			return "";
		return cargo_total_num;
	}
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
	public String getCategory2() {
		if(category2 == null)
			return "";
		return category2;
	}
	public String getCreate_time() {
		if(create_time == null)
			return "";
		return create_time;
	}
	public String getDays() {
		if(days == null)
			return "";
		return days;
	}
	public String getEnd_area() {
		if(end_area == null)
			return "";
		return end_area;
	}
	public String getEnd_date() {
		if(end_date == null)
			return "";
		return end_date;
	}
	public String getEnd_port() {
		if(end_port == null)
			return "";
		return end_port;
	}
	public String getFollow_num() {
		if(follow_num == null)
			return "";
		return follow_num;
	}
	public String getHead_path() {
		if(head_path == null)
			return "";
		return head_path;
	}
	public String getIsask() {
		if(isask == null)
			return "";
		return isask;
	}
	public String getIsdelete() {
		if(isdelete == null)
			return "";
		return isdelete;
	}
	public String getIsfollow() {
		if(isfollow == null)
			return "";
		return isfollow;
	}
	public String getIsreport() {
		if(isreport == null)
			return "";
		return isreport;
	}
	public String getName() {
		if(name == null)
			return "";
		return name;
	}
	public String getPublic_type() {
		if(public_type == null)
			return "";
		return public_type;
	}
	public String getQuantity() {
		if(quantity == null)
			return "";
		return quantity;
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
	public String getReport_num() {
		if(report_num == null)
			return "";
		return report_num;
	}
	public String getStart_area() {
		if(start_area == null)
			return "";
		return start_area;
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
	public String getTotal_ship_num() {
		if(total_ship_num == null)
			return "";
		return total_ship_num;
	}
	public String getType() {
		if(type == null)
			return "";
		return type;
	}
	public String getUnit() {
		if(unit == null)
			return "";
		return unit;
	}
	public String getUser_id() {
		if(user_id == null)
			return "";
		return user_id;
	}
	/**
	 * Setters store the argument as given, null included. A null is saved as a NULL column and
	 * later read back through the getter as "".
	 */
	public void setAsk_num(String ask_num) {
		this.ask_num = ask_num;
	}
	public void setAuth_ship_num(String auth_ship_num) {
		this.auth_ship_num = auth_ship_num;
	}
	/**
	 * Changing the key on a loaded object redirects any later update or delete to the row with the
	 * new id.
	 */
	public void setAuto_id(int auto_id) {
		this.auto_id = auto_id;
	}
	public void setCargo_id(String cargo_id) {
		this.cargo_id = cargo_id;
	}
	public void setCargo_report_num(String cargo_report_num) {
		this.cargo_report_num = cargo_report_num;
	}
	public void setCargo_total_num(String cargo_total_num) {
		this.cargo_total_num = cargo_total_num;
	}
	public void setCargo_type(String cargo_type) {
		this.cargo_type = cargo_type;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setCategory2(String category2) {
		this.category2 = category2;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public void setEnd_area(String end_area) {
		this.end_area = end_area;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public void setEnd_port(String end_port) {
		this.end_port = end_port;
	}
	public void setFollow_num(String follow_num) {
		this.follow_num = follow_num;
	}
	public void setHead_path(String head_path) {
		this.head_path = head_path;
	}
	public void setIsask(String isask) {
		this.isask = isask;
	}
	public void setIsdelete(String isdelete) {
		this.isdelete = isdelete;
	}
	public void setIsfollow(String isfollow) {
		this.isfollow = isfollow;
	}
	public void setIsreport(String isreport) {
		this.isreport = isreport;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPublic_type(String public_type) {
		this.public_type = public_type;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public void setQuantity_max(String quantity_max) {
		this.quantity_max = quantity_max;
	}
	public void setQuantity_min(String quantity_min) {
		this.quantity_min = quantity_min;
	}
	public void setReport_num(String report_num) {
		this.report_num = report_num;
	}
	public void setStart_area(String start_area) {
		this.start_area = start_area;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public void setStart_port(String start_port) {
		this.start_port = start_port;
	}
	public void setTotal_ship_num(String total_ship_num) {
		this.total_ship_num = total_ship_num;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	
}
