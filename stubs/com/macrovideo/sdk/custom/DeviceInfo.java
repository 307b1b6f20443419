package com.macrovideo.sdk.custom;

/**
 * STAND-IN, not the camera vendor's SDK: a camera's ID and the user and password to log in with.
 */
public class DeviceInfo {
	private int nDevID;
	private String strUsername;
	private String strPassword;

	public DeviceInfo(int nDevID, String strUsername, String strPassword) {
		this.nDevID = nDevID;
		this.strUsername = strUsername;
		this.strPassword = strPassword;
	}

	public int getnDevID() {
		return nDevID;
	}

	public String getStrUsername() {
		return strUsername;
	}

	public String getStrPassword() {
		return strPassword;
	}
}
