package com.macrovideo.sdk.media;

import com.macrovideo.sdk.StandIn;
import com.macrovideo.sdk.custom.DeviceInfo;

/**
 * STAND-IN, not the camera vendor's SDK: the result of a login to one of StandIn's cameras.
 */
public class LoginHandle {
	private int nDevID;
	private int nResult;

	private LoginHandle(int nDevID, int nResult) {
		this.nDevID = nDevID;
		this.nResult = nResult;
	}

	/**
	 * Null when no camera has that ID; else 256 when user and password match.
	 */
	public static LoginHandle login(DeviceInfo info) {
		StandIn.Camera camera = StandIn.find(info.getnDevID());
		if (camera == null) {
			return null;
		}
		boolean ok = "admin".equals(info.getStrUsername()) && camera.password.equals(info.getStrPassword());
		return new LoginHandle(camera.id, ok ? StandIn.RESULT_OK : StandIn.RESULT_BAD_LOGIN);
	}

	public int getnDevID() {
		return nDevID;
	}

	public int getnResult() {
		return nResult;
	}
}
