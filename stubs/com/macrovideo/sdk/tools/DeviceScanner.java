package com.macrovideo.sdk.tools;

import com.macrovideo.sdk.StandIn;
import com.macrovideo.sdk.custom.DeviceInfo;

import java.util.ArrayList;

/**
 * STAND-IN, not the camera vendor's SDK: finds StandIn's cameras that are on a network (station
 * mode). What it found stays until reset().
 */
public class DeviceScanner {
	private static final ArrayList<Integer> found = new ArrayList<Integer>();

	public static ArrayList<DeviceInfo> getDeviceListFromLan() {
		return getDeviceListFromLan(0);
	}

	public static synchronized ArrayList<DeviceInfo> getDeviceListFromLan(int type) {
		for (StandIn.Camera camera : StandIn.cameras) {
			if (camera.mode == StandIn.MODE_STATION && !found.contains(camera.id)) {
				found.add(camera.id);
			}
		}
		ArrayList<DeviceInfo> list = new ArrayList<DeviceInfo>();
		for (int id : found) {
			list.add(new DeviceInfo(id, "admin", ""));
		}
		return list;
	}

	public static synchronized void reset() {
		found.clear();
	}
}
