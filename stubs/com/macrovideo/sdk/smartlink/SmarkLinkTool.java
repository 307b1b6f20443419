package com.macrovideo.sdk.smartlink;

import com.macrovideo.sdk.StandIn;

/**
 * STAND-IN, not the camera vendor's SDK: sends a network's name and password to the cameras in AP
 * mode, which join it.
 */
public class SmarkLinkTool {
	public static void StartSmartConnection(int type, String ssid, String password) {
		for (StandIn.Camera camera : StandIn.cameras) {
			if (camera.mode == StandIn.MODE_AP) {
				camera.mode = StandIn.MODE_STATION;
				camera.wifiName = ssid;
				camera.wifiPassword = password;
			}
		}
	}

	/**
	 * Here the cameras join as the sending starts, so there is nothing left to end; cameras that
	 * joined stay on the network.
	 */
	public static void StopSmartConnection() {
	}
}
