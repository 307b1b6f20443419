package com.macrovideo.sdk.setting;

/**
 * STAND-IN, not the camera vendor's SDK: a network a camera sees; flags 1 is a locked one.
 */
public class WifiInfo {
	private String ssid;
	private String protectDesc;
	private int flags;

	public WifiInfo(String ssid, String protectDesc, int flags) {
		this.ssid = ssid;
		this.protectDesc = protectDesc;
		this.flags = flags;
	}

	public String getSsid() {
		return ssid;
	}

	public String getProtectDesc() {
		return protectDesc;
	}

	public int getFlags() {
		return flags;
	}
}
