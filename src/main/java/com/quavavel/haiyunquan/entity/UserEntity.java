/*
 * Maps a row of the ORMLite table user to a mutable, Serializable bean: one database-generated int
 * key, and every other column is text. ORMLite reads and writes the fields directly, while callers
 * go through the accessors. Each String getter maps null to "", and only the friend_type pair is
 * synchronized. ShipUserEntity inherits all of these columns, so a change here changes that
 * subclass's mapping too. Java serialization of a ShipUserEntity also writes its own two fields,
 * even though ORMLite ignores them.
 */
package com.quavavel.haiyunquan.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用户信息
 */
@DatabaseTable(tableName="user")
public class UserEntity implements Serializable{
	
	/**
	 * Stays 0 until the row is created, when the database assigns the value and ORMLite writes it
	 * back here.
	 */
	@DatabaseField(generatedId = true)
	private int auto_id;
	
	/**
	 * auto_id, user_id and group_id fill the first three columns, which is what puts name fourth.
	 * Adding one field above name would shift name to fifth and company to sixth.
	 */
	@DatabaseField
	private String user_id;
	@DatabaseField
	private String group_id;
	// name and company stay the 4th and 5th columns: ContactsSearchActivity reads rows by position.
	@DatabaseField
	private String name;
	@DatabaseField
	private String company;
	@DatabaseField
	private String authed;
	@DatabaseField
	private String job_title;
	/**
	 * head_src and head_path are separate columns that nothing in this class keeps in step;
	 * setting one leaves the other unchanged.
	 */
	@DatabaseField
	private String head_src;
	@DatabaseField
	private String head_path;
	@DatabaseField
	private String isonline;
	@DatabaseField
	private String city;
	@DatabaseField
	private String mobile;
	@DatabaseField
	private String address;
	@DatabaseField
	private String email;
	@DatabaseField
	private String fax;
	@DatabaseField
	private String phone;
	@DatabaseField
	private String identity_tag;
	@DatabaseField
	private String zip_code;
	@DatabaseField
	private String company_authed;
	@DatabaseField
	private String province;
	@DatabaseField
	private String friend_type;
	@DatabaseField
	private String cargo_category;
	@DatabaseField
	private String business_extent;
	@DatabaseField
	private String department;
	@DatabaseField
	private String birth_date;
	@DatabaseField
	private String sex;
	/**
	 * The friend counters are text, so comparing used_friend with max_friend needs parsing first.
	 * Because a missing value comes back as "", Integer.parseInt would throw NumberFormatException
	 * on it.
	 */
	@DatabaseField
	private String used_friend;
	@DatabaseField
	private String max_friend;
	@DatabaseField
	private String used_ship_friend;
	@DatabaseField
	private String max_ship_friend;
	/**
	 * time and birth_date hold whatever text the setter received; no format is checked or parsed
	 * here.
	 */
	@DatabaseField
	private String time;
	@DatabaseField
	private String is_friend;
	@DatabaseField
	private String sign;
	@DatabaseField
	private String sys_id;
	@DatabaseField
	private String ship_num;

	/**
	 * Returns "" for a null field, so a user whose authed was never set and one set to "" are
	 * indistinguishable here.
	 */
	public String getAuthed() {
		return authed==null?"":authed;
	}
	
	
	/**
	 * Returns 0 for an object that has been neither created nor loaded.
	 */
	public int getAuto_id() {
		return auto_id;
	}


	public String getBirth_date() {
		return birth_date==null?"":birth_date;
	}
	public String getBusiness_extent() {
		return business_extent==null?"":business_extent;
	}
	public String getCargo_category() {
		return cargo_category==null?"":cargo_category;
	}
	public String getCity() {
		return city==null?"":city;
	}
	public String getCompany() {
		return company==null?"":company;
	}
	public String getCompany_authed() {
		return company_authed==null?"":company_authed;
	}
	public String getDepartment() {
		return department==null?"":department;
	}
	public String getEmail() {
		return email==null?"":email;
	}
	public String getFax() {
		return fax==null?"":fax;
	}
	/**
	 * This pair locks on the instance, so it excludes only other synchronized methods on the same
	 * object. That includes ShipUserEntity's FreeEnable and FreePort accessors, while every other
	 * accessor here takes no lock.
	 */
	public synchronized String getFriend_type() {
		return friend_type==null?"":friend_type;
	}
	public String getIdentity_tag() {
		return identity_tag==null?"":identity_tag;
	}
	public String getIs_friend() {
		return is_friend==null?"":is_friend;
	}
	public String getIsonline() {
		return isonline==null?"":isonline;
	}
	public String getJob_title() {
		return job_title==null?"":job_title;
	}
	public String getMax_friend() {
		return max_friend==null?"":max_friend;
	}
	public String getMax_ship_friend() {
		return max_ship_friend==null?"":max_ship_friend;
	}
	public String getMobile() {
		return mobile==null?"":mobile;
	}
	public String getName() {
		return name==null?"":name;
	}
	public String getPhone() {
		return phone==null?"":phone;
	}
	public String getProvince() {
		return province==null?"":province;
	}
	public String getSex() {
		return sex==null?"":sex;
	}
	public String getSign() {
		return sign==null?"":sign;
	}
	public String getSys_id() {
		return sys_id==null?"":sys_id;
	}
	public String getTime() {
		return time==null?"":time;
	}
	public String getUsed_friend() {
		return used_friend==null?"":used_friend;
	}
	public String getUsed_ship_friend() {
		return used_ship_friend==null?"":used_ship_friend;
	}
	public String getUser_id() {
		return user_id==null?"":user_id;
	}
	public String getZip_code() {
		return zip_code==null?"":zip_code;
	}
	public void setAuthed(String authed) {
		this.authed = authed;
	}
	
	/**
	 * The generated id is the table key, so changing it redirects which row an ORMLite update or
	 * delete for this object touches.
	 */
	public void setAuto_id(int auto_id) {
		this.auto_id = auto_id;
	}
	
	public void setBirth_date(String birth_date) {
		this.birth_date = birth_date;
	}
	public void setBusiness_extent(String business_extent) {
		this.business_extent = business_extent;
	}
	public void setCargo_category(String cargo_category) {
		this.cargo_category = cargo_category;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setCompany_authed(String company_authed) {
		this.company_authed = company_authed;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public synchronized void setFriend_type(String friend_type) {
		this.friend_type = friend_type;
	}
	public void setIdentity_tag(String identity_tag) {
		this.identity_tag = identity_tag;
	}
	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}
	public void setIsonline(String isonline) {
		this.isonline = isonline;
	}
	public void setJob_title(String job_title) {
		this.job_title = job_title;
	}
	public void setMax_friend(String max_friend) {
		this.max_friend = max_friend;
	}
	public void setMax_ship_friend(String max_ship_friend) {
		this.max_ship_friend = max_ship_friend;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * Stores null as given: ORMLite then persists NULL, while getName still returns "".
	 */
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setSys_id(String sys_id) {
		this.sys_id = sys_id;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setUsed_friend(String used_friend) {
		this.used_friend = used_friend;
	}
	public void setUsed_ship_friend(String used_ship_friend) {
		this.used_ship_friend = used_ship_friend;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setZip_code(String zip_code) {
		this.zip_code = zip_code;
	}
	/**
	 * Like the other getters, this maps null to "", so a user with no group_id and one with an
	 * empty group_id look the same to callers.
	 */
	public String getGroup_id() {
		return group_id==null?"":group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public String getHead_path() {
		return head_path==null?"":head_path;
	}
	public void setHead_path(String head_path) {
		this.head_path = head_path;
	}
	public String getHead_src() {
		return head_src==null?"":head_src;
	}
	public void setHead_src(String head_src) {
		this.head_src = head_src;
	}
	/**
	 * ship_num is text, so a missing value reads as "" rather than "0" and needs checking before
	 * any numeric use.
	 */
	public String getShip_num() {
		return ship_num==null?"":ship_num;
	}
	public void setShip_num(String ship_num) {
		this.ship_num = ship_num;
	}
	public String getAddress() {
		return address==null?"":address;
	}
	/**
	 * Stores the argument unchanged. Since ORMLite reads the field rather than getAddress, a null
	 * here is written to the table as NULL.
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	
}
