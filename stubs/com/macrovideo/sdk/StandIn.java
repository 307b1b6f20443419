package com.macrovideo.sdk;

import com.macrovideo.sdk.custom.DeviceInfo;
import com.macrovideo.sdk.media.LoginHandle;
import com.macrovideo.sdk.setting.WifiInfo;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN, not the camera vendor's SDK: the cameras this in-memory SDK talks to. A test or a run
 * places them with place(); the SDK classes beside it read and change them.
 */
public class StandIn {
	public static final int MODE_AP = 1001;
	public static final int MODE_STATION = 1002;
	public static final int RESULT_OK = 256;
	public static final int RESULT_BAD_LOGIN = 1202;
	public static final int RESULT_BAD_HANDLE = 1210;

	public static final List<Camera> cameras = new CopyOnWriteArrayList<Camera>();

	/**
	 * A camera as it comes: user "admin", in AP mode on its own hotspot "MV" + id.
	 */
	public static Camera place(int id, String password, WifiInfo... seen) {
		Camera camera = new Camera();
		camera.id = id;
		camera.password = password;
		camera.apName = "MV" + id;
		camera.apPassword = "";
		camera.seen = Arrays.asList(seen);
		cameras.add(camera);
		return camera;
	}

	public static Camera find(int id) {
		for (Camera camera : cameras) {
			if (camera.id == id) {
				return camera;
			}
		}
		return null;
	}

	/**
	 * The camera of info, when handle is a good login to it; else null.
	 */
	public static Camera loggedIn(DeviceInfo info, LoginHandle handle) {
		if (info == null || handle == null || handle.getnResult() != RESULT_OK || handle.getnDevID() != info.getnDevID()) {
			return null;
		}
		return find(info.getnDevID());
	}

	public static class Camera {
		public int id;
		public String password;
		public int mode = MODE_AP;
		public String apName, apPassword, wifiName, wifiPassword;
		public List<WifiInfo> seen;
	}
}
