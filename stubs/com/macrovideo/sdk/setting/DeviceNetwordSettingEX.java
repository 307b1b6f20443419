package com.macrovideo.sdk.setting;

import com.macrovideo.sdk.StandIn;
import com.macrovideo.sdk.custom.DeviceInfo;
import com.macrovideo.sdk.media.LoginHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN, not the camera vendor's SDK: reads and sets the network of a StandIn camera that the
 * handle is logged in to.
 */
public class DeviceNetwordSettingEX {
	public static NetwordInfo getNetword(DeviceInfo info, LoginHandle handle) {
		StandIn.Camera camera = StandIn.loggedIn(info, handle);
		return camera == null ? new NetwordInfo(StandIn.RESULT_BAD_HANDLE) : new NetwordInfo(camera);
	}

	/**
	 * 1001 makes the camera an AP with that name and password, 1002 a station on that network.
	 */
	public static NetwordInfo setNetword(DeviceInfo info, int mode, String name, String password, LoginHandle handle) {
		StandIn.Camera camera = StandIn.loggedIn(info, handle);
		if (camera == null || (mode != StandIn.MODE_AP && mode != StandIn.MODE_STATION)) {
			return new NetwordInfo(StandIn.RESULT_BAD_HANDLE);
		}
		camera.mode = mode;
		if (mode == StandIn.MODE_AP) {
			camera.apName = name;
			camera.apPassword = password;
		} else {
			camera.wifiName = name;
			camera.wifiPassword = password;
		}
		return new NetwordInfo(camera);
	}

	/**
	 * The networks the camera sees; null for a bad handle.
	 */
	public static List<WifiInfo> getNetwordWifiList(DeviceInfo info, boolean refresh, LoginHandle handle) {
		StandIn.Camera camera = StandIn.loggedIn(info, handle);
		return camera == null ? null : new ArrayList<WifiInfo>(camera.seen);
	}
}
