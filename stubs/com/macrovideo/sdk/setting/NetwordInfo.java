package com.macrovideo.sdk.setting;

import com.macrovideo.sdk.StandIn;

/**
 * STAND-IN, not the camera vendor's SDK: a reply about a camera's network, with its result code.
 */
public class NetwordInfo {
	private int nResult;
	private int nMode;
	private String strApName, strApPassword, strWifiName, strWifiPassword;

	NetwordInfo(int nResult) {
		this.nResult = nResult;
	}

	NetwordInfo(StandIn.Camera camera) {
		this(StandIn.RESULT_OK);
		nMode = camera.mode;
		strApName = camera.apName;
		strApPassword = camera.apPassword;
		strWifiName = camera.wifiName;
		strWifiPassword = camera.wifiPassword;
	}

	public int getnResult() {
		return nResult;
	}

	public int getnMode() {
		return nMode;
	}

	public String getStrApName() {
		return strApName;
	}

	public String getStrApPassword() {
		return strApPassword;
	}

	public String getStrWifiName() {
		return strWifiName;
	}

	public String getStrWifiPassword() {
		return strWifiPassword;
	}
}
