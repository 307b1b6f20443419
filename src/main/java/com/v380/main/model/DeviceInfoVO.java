/*
 * Serializable holder for one stored camera. DBHelpeModel returns it from getDeviceList and stores
 * it, and the screens pass it to one another as the "deviceInfo" Intent extra.
 */
package com.v380.main.model;

import java.io.Serializable;

/**
 * A camera as the device list stores it (table "video_list"). Every value is kept as text.
 */
public class DeviceInfoVO implements Serializable {
	/**
	 * Serializable is what lets the object travel as an Intent extra.
	 */
	private static final long serialVersionUID = 1L;

	private String nid;
	private String devID;
	private String devName;
	private String devpwd;
	/**
	 * A flag held as text. A device stored without one reads back as "false", and bInLan reads
	 * "true" once it is set.
	 */
	private String isAlarmOn;
	private String devPic;
	/**
	 * Also text: "1" in the stored rows the tests read.
	 */
	private String netWorkState;
	private String nickname;
	private String bInLan;

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public String getDevpwd() {
		return devpwd;
	}

	public void setDevpwd(String devpwd) {
		this.devpwd = devpwd;
	}

	public String getIsAlarmOn() {
		return isAlarmOn;
	}

	public void setIsAlarmOn(String isAlarmOn) {
		this.isAlarmOn = isAlarmOn;
	}

	public String getDevPic() {
		return devPic;
	}

	public void setDevPic(String devPic) {
		this.devPic = devPic;
	}

	public String getNetWorkState() {
		return netWorkState;
	}

	public void setNetWorkState(String netWorkState) {
		this.netWorkState = netWorkState;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getbInLan() {
		return bInLan;
	}

	public void setbInLan(String bInLan) {
		this.bInLan = bInLan;
	}
}
