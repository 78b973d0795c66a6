/*
 * Maps one row of the ORMLite table ship to a mutable bean whose columns are all text except the
 * database-generated int key. Values arrive through setters or through ORMLite filling the fields,
 * and leave through getters that turn a null field into "". As a result, callers never see null,
 * but they also cannot tell an unset column from one that holds "". A subset of the accessors is
 * synchronized on the instance; the rest take no lock. Implementing Serializable lets Java
 * serialization write out every non-transient field, auto_id included.
 */
package com.quavavel.haiyunquan.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * No columnName is given on any field, so each column takes its Java field name exactly. Renaming
 * a field therefore renames the column, and an existing table would lack the new name.
 */
@DatabaseTable(tableName = "ship")
public class ShipEntity implements Serializable {
	
	/**
	 * Left at the int default 0, the id is treated by ORMLite as unset, so the database assigns it
	 * when the row is created and ORMLite writes it back into this field.
	 */
	@DatabaseField(generatedId = true)
	private int auto_id;
	
	//船基本信息
	@DatabaseField
	private String mmsinum;
	@DatabaseField
	private String namecn;
	@DatabaseField
	private String nameen;
	@DatabaseField
	private String ship_type;
	@DatabaseField
	private String free_port;
	@DatabaseField
	private String actual_dwt;
	@DatabaseField
	private String free_enable;
	@DatabaseField
	private String free_port_id;
	/**
	 * length, draft, width, actual_dwt and certificate_dwt are all held as text, so any arithmetic
	 * needs parsing first. A NULL column reads back as "", and Double.parseDouble("") throws
	 * NumberFormatException, so numeric callers must test for empty first.
	 */
	@DatabaseField
	private String length;
	@DatabaseField
	private String draft;
	@DatabaseField
	private String width;
	@DatabaseField
	private String certificate_dwt;
	@DatabaseField
	private String remark;
	@DatabaseField
	private String eta;
	@DatabaseField
	private String domestic_port;
	@DatabaseField
	private String foreign_line;
	
	//船附属信息
	@DatabaseField
	private String sys_id;
	@DatabaseField
	private String ship_id;
	/**
	 * fans_num and attcount are text too, so a missing value reads as "" rather than "0".
	 */
	@DatabaseField
	private String fans_num;
	@DatabaseField
	private String dist;
	@DatabaseField
	private String authed;
	@DatabaseField
	private String is_attention;
	@DatabaseField
	private String attcount;
	@DatabaseField
	private String type;
	@DatabaseField
	private String group_id;
	@DatabaseField
	private String user_ship_id;
	@DatabaseField
	private String ship_types;
	@DatabaseField
	private String image_path;
	@DatabaseField
	private String user_id;
	@DatabaseField
	private String create_time;
	@DatabaseField
	private String update_time;
	
	/**
	 * Every String getter in this class follows this pattern. For example, setActual_dwt(null)
	 * followed by getActual_dwt() yields "", not null.
	 */
	public String getActual_dwt() {
		return actual_dwt==null?"":actual_dwt;
	}
	public String getAttcount() {
		return attcount==null?"":attcount;
	}
	public String getAuthed() {
		return authed==null?"":authed;
	}
	/**
	 * Returns 0 until the row has been created or loaded, because the value comes from the
	 * database.
	 */
	public int getAuto_id() {
		return auto_id;
	}
	public String getCertificate_dwt() {
		return certificate_dwt==null?"":certificate_dwt;
	}
	public String getCreate_time() {
		return create_time==null?"":create_time;
	}
	/**
	 * This getter and setDist share the instance lock, so on one object a read and a write of dist
	 * run one at a time. Unsynchronized accessors such as getDomestic_port neither take nor wait
	 * for that lock.
	 */
	public synchronized String getDist() {
		return dist==null?"":dist;
	}
	public String getDomestic_port() {
		return domestic_port==null?"":domestic_port;
	}
	public synchronized String getDraft() {
		return draft==null?"":draft;
	}
	public synchronized String getEta() {
		return eta==null?"":eta;
	}
	public synchronized String getFans_num() {
		return fans_num==null?"":fans_num;
	}
	public String getForeign_line() {
		return foreign_line==null?"":foreign_line;
	}
	public String getFree_enable() {
		return free_enable==null?"":free_enable;
	}
	public String getFree_port() {
		return free_port==null?"":free_port;
	}
	public String getFree_port_id() {
		return free_port_id==null?"":free_port_id;
	}
	public String getGroup_id() {
		return group_id==null?"":group_id;
	}
	public String getImage_path() {
		return image_path==null?"":image_path;
	}
	public synchronized String getIs_attention() {
		return is_attention==null?"":is_attention;
	}
	public String getLength() {
		return length==null?"":length;
	}
	public synchronized String getMmsinum() {
		return mmsinum==null?"":mmsinum;
	}
	public String getNamecn() {
		return namecn==null?"":namecn;
	}
	public String getNameen() {
		return nameen==null?"":nameen;
	}
	public synchronized String getRemark() {
		return remark==null?"":remark;
	}
	public String getShip_id() {
		return ship_id==null?"":ship_id;
	}
	public String getShip_type() {
		return ship_type==null?"":ship_type;
	}
	public String getShip_types() {
		return ship_types==null?"":ship_types;
	}
	public String getSys_id() {
		return sys_id==null?"":sys_id;
	}
	public synchronized String getType() {
		return type==null?"":type;
	}
	public String getUpdate_time() {
		return update_time==null?"":update_time;
	}
	public String getUser_id() {
		return user_id==null?"":user_id;
	}
	public String getUser_ship_id() {
		return user_ship_id==null?"":user_ship_id;
	}
	public String getWidth() {
		return width==null?"":width;
	}
	/**
	 * Setters store the argument unchanged, null included; the "" substitution happens only on
	 * read. ORMLite reads fields directly by default rather than through getters, so a field set
	 * to null is persisted as NULL.
	 */
	public void setActual_dwt(String actual_dwt) {
		this.actual_dwt = actual_dwt;
	}
	public void setAttcount(String attcount) {
		this.attcount = attcount;
	}
	public void setAuthed(String authed) {
		this.authed = authed;
	}
	/**
	 * The generated id is the table key, so overwriting it changes which row an ORMLite update or
	 * delete on this object targets.
	 */
	public void setAuto_id(int auto_id) {
		this.auto_id = auto_id;
	}
	public void setCertificate_dwt(String certificate_dwt) {
		this.certificate_dwt = certificate_dwt;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	/**
	 * Paired with the synchronized getDist. The same lock guards the draft, eta, fans_num,
	 * is_attention, mmsinum, remark and type pairs on the same instance.
	 */
	public synchronized void setDist(String dist) {
		this.dist = dist;
	}
	public void setDomestic_port(String domestic_port) {
		this.domestic_port = domestic_port;
	}
	public synchronized void setDraft(String draft) {
		this.draft = draft;
	}
	public synchronized void setEta(String eta) {
		this.eta = eta;
	}
	public synchronized void setFans_num(String fans_num) {
		this.fans_num = fans_num;
	}
	public void setForeign_line(String foreign_line) {
		this.foreign_line = foreign_line;
	}
	public void setFree_enable(String free_enable) {
		this.free_enable = free_enable;
	}
	public void setFree_port(String free_port) {
		this.free_port = free_port;
	}
	public void setFree_port_id(String free_port_id) {
		this.free_port_id = free_port_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}
	public synchronized void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public synchronized void setMmsinum(String mmsinum) {
		this.mmsinum = mmsinum;
	}
	public void setNamecn(String namecn) {
		this.namecn = namecn;
	}
	public void setNameen(String nameen) {
		this.nameen = nameen;
	}
	public synchronized void setRemark(String remark) {
		this.remark = remark;
	}
	public void setShip_id(String ship_id) {
		this.ship_id = ship_id;
	}
	public void setShip_type(String ship_type) {
		this.ship_type = ship_type;
	}
	public void setShip_types(String ship_types) {
		this.ship_types = ship_types;
	}
	public void setSys_id(String sys_id) {
		this.sys_id = sys_id;
	}
	public synchronized void setType(String type) {
		this.type = type;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUser_ship_id(String user_ship_id) {
		this.user_ship_id = user_ship_id;
	}
	public void setWidth(String width) {
		this.width = width;
	}

}
