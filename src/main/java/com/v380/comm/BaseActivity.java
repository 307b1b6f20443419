/*
 * Shared base for the app's screens: it turns SDK result codes into toasts, logs in to a camera
 * built from a stored DeviceInfoVO, and finds or builds a WifiConfiguration for an SSID.
 * Subclasses bind their views, then run initDate. getResultIsOk posts its toast to the UI thread,
 * so background login and setting threads can call it directly and act on the returned boolean.
 */
package com.v380.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.macrovideo.sdk.custom.DeviceInfo;
import com.macrovideo.sdk.media.LoginHandle;
import com.qiaozhijia.R;
import com.v380.main.model.DeviceInfoVO;

import java.util.List;

/**
 * Base of every screen: messages, the camera login and the phone's Wi-Fi configurations.
 */
public abstract class BaseActivity extends Activity {
	/**
	 * 结果码 256 表示成功
	 */
	public static final int RESULT_OK_CODE = 256;
	/**
	 * The code used when the camera can't be reached.
	 */
	public static final int RESULT_UNREACHABLE = 1211;

	/**
	 * Each screen sets itself up here, after its views are bound.
	 */
	public abstract void initDate();

	// The generated classes implement HasViews.findViewById(int) in this plain form.
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	public void showLongToast(int resId) {
		showLongToast(getString(resId));
	}

	public void showLongToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The OK button has no listener, so it only closes the dialog.
	 */
	public void showMsgDialog(int resId) {
		new AlertDialog.Builder(this).setTitle(R.string.alert_title).setMessage(resId)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * True for 256. Any other code shows its message on the UI thread, so it may be called from a
	 * background thread.
	 */
	public boolean getResultIsOk(int result) {
		if (result == RESULT_OK_CODE) {
			return true;
		}
		// Code 1211 gets the fixed unreachable text. Any other failure, such as 1202, is passed as
		// the format argument of result_fail.
		final String msg = result == RESULT_UNREACHABLE ? getString(R.string.result_unreachable)
				: getString(R.string.result_fail, result);
		// A toast must be shown on the UI thread. The message is built before posting, so the
		// Runnable only shows it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showShortToast(msg);
			}
		});
		return false;
	}

	/**
	 * 登录设备，设备不可达时返回 null
	 */
	public LoginHandle getLoginHandle(DeviceInfo deviceInfo) {
		return LoginHandle.login(deviceInfo);
	}

	public DeviceInfo getDeviceInfo(DeviceInfoVO vo) {
		// devID is stored as text. Integer.parseInt throws NumberFormatException for a null or
		// non-numeric ID such as "o'neil", so only numeric IDs reach the login.
		return new DeviceInfo(Integer.parseInt(vo.getDevID()), vo.getDevName(), vo.getDevpwd());
	}

	public String replaceNULL(String str) {
		return str == null ? "" : str;
	}

	/**
	 * Shows the busy overlay with the text given.
	 */
	public void showDialogForAcrivity(View view, String text) {
		((TextView) view.findViewById(R.id.progressbar_text)).setText(text);
		view.setVisibility(View.VISIBLE);
	}

	public void hideDialogForAcrivity(View view) {
		// GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
		view.setVisibility(View.GONE);
	}

	/**
	 * The phone's saved configuration for the SSID; else a new one with networkId -1. Type 0 is an
	 * open network.
	 */
	public WifiConfiguration configWifiInfo(Context context, String ssid, String password, int type) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// getConfiguredNetworks can return null, so the loop is guarded.
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				// Saved configurations keep the SSID in double quotes, so Home is compared as
				// "Home" with quotes. The first match is returned as saved, with its own networkId
				// and key settings.
				if (("\"" + ssid + "\"").equals(config.SSID)) {
					return config;
				}
			}
		}
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		// -1 marks a configuration the system has not saved yet, which lets callers tell it apart
		// from a found one.
		config.networkId = -1;
		// Only type 0 sets key management, to NONE. Any other type returns the configuration with
		// no key settings.
		if (type == 0) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		return config;
	}
}
