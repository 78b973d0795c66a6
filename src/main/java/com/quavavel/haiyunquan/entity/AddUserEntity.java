/*
 * Mutable holder of six int values: a status, an IsShiper value, and maximum and used counts for
 * friends and ship friends. Every field is public, so it can be set directly or through its
 * setter, and each setter only assigns.
 */
package com.quavavel.haiyunquan.entity;

public class AddUserEntity {

	public int status;
	public int IsShiper;
	public int MaxFriend;
	public int MaxShipFriend;
	/**
	 * No check keeps a Used count within its Max, and both stay 0 until set.
	 */
	public int UsedFriend;
	public int UsedShipFriend;
	
	public int getIsShiper() {
		return IsShiper;
	}
	public int getMaxFriend() {
		return MaxFriend;
	}
	public int getMaxShipFriend() {
		return MaxShipFriend;
	}
	public int getStatus() {
		return status;
	}

	public int getUsedFriend() {
		return UsedFriend;
	}
	public int getUsedShipFriend() {
		return UsedShipFriend;
	}
	public void setIsShiper(int isShiper) {
		IsShiper = isShiper;
	}
	public void setMaxFriend(int maxFriend) {
		MaxFriend = maxFriend;
	}
	public void setMaxShipFriend(int maxShipFriend) {
		MaxShipFriend = maxShipFriend;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	public void setUsedFriend(int usedFriend) {
		UsedFriend = usedFriend;
	}
	public void setUsedShipFriend(int usedShipFriend) {
		UsedShipFriend = usedShipFriend;
	}
	
	
}
