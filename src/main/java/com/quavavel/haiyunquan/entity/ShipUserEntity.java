/*
 * Adds two plain fields to UserEntity. They lack @DatabaseField, so they are not ORMLite columns,
 * and their getters return "" for null under the instance lock.
 */
package com.quavavel.haiyunquan.entity;

public class ShipUserEntity extends UserEntity{
	private String FreeEnable;
	private String FreePort;
	
	public synchronized String getFreeEnable() {
		return FreeEnable==null?"":FreeEnable;
	}
	public synchronized String getFreePort() {
		return FreePort==null?"":FreePort;
	}
	public synchronized void setFreeEnable(String freeEnable) {
		FreeEnable = freeEnable;
	}
	public synchronized void setFreePort(String freePort) {
		FreePort = freePort;
	}

	
	
}
