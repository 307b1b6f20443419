/*
 * Adds cameras to the local list in one of two ways: by sending the phone's Wi-Fi name and
 * password with SmarkLinkTool while watching the LAN for devices, or by joining a device's own
 * hotspot. Pressing next hides the form, loops a search sound and starts two worker loops that
 * share startTimeBoolean: a one-second countdown from overTime and a one-second LAN scan. A scan
 * that finds devices stores the new IDs and closes the screen with result 100. A countdown that
 * runs out shows a failure dialog and brings the form back. stopWifi is posted to the UI thread to
 * end both loops and showFristPage stops the sound, animation and broadcast.
 */
package com.v380.devicemanagement.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.macrovideo.sdk.custom.DeviceInfo;
import com.macrovideo.sdk.smartlink.SmarkLinkTool;
import com.macrovideo.sdk.tools.DeviceScanner;
import com.qiaozhijia.R;
import com.v380.comm.BaseActivity;
import com.v380.comm.CommomDialog;
import com.v380.comm.WifiAdmin;
import com.v380.devicemanagement.impl.InsertDeviceImpl;
import com.v380.main.model.DeviceInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.wifi_insert_device)
@NoTitle
public class WifiInsertDeviceActivity extends BaseActivity {
	@ViewById
	RelativeLayout head_head_ll;
	@ViewById
	ImageView radar_fan;
	@ViewById
	LinearLayout ll01;

	@ViewById
	FrameLayout ll02;
	@ViewById
	TextView times;

	@ViewById
	EditText wifiName;
	@ViewById
	EditText wifiPassword;
	@ViewById
	ImageView inserticon1;
	@ViewById
	Button nextWifi;
	@ViewById
	Button apWifi;

	/**
	 * True means the next tap on the eye icon masks the password; each tap flips it.
	 */
	private boolean isShowPwd = true;
	private InsertDeviceImpl insertDeviceImpl;
	private SoundPool soundPool;

	/**
	 * -999 marks that no sound stream has been started, so stop is skipped until play has returned
	 * a real stream id.
	 */
	private int playid = -999;
	WifiAdmin mWifiAdmin = null;
	/**
	 * Volatile because it is cleared on the UI thread by stopWifi, onDestroy and onKeyDown, and
	 * read by the two background loops.
	 */
	private volatile boolean startTimeBoolean = false;
	/**
	 * Countdown length in seconds: the screen shows 80 down to 0, and the search fails once
	 * sumTime reaches -1, about 81 seconds after start.
	 */
	private int overTime = 80;
	private int sumTime = overTime;

	/**
	 * "N" keeps the hotspot button hidden here and again whenever showFristPage restores the form.
	 */
	private String apShow = "";
	int musicId = 0;

	@AfterViews
	@Override
	public void initDate() {
		insertDeviceImpl = new InsertDeviceImpl(this);

		// Up to 10 streams on the music stream; the loaded sample id in musicId is what nextWifi
		// loops.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 10);
		musicId = soundPool.load(this, R.raw.seekmusic, 1);
		mWifiAdmin = new WifiAdmin(this);
		// Each level is checked because a launch without extras must leave apShow empty and the
		// hotspot button visible.
		if (getIntent() != null) {
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras().getString("apShow") != null) {
					apShow = getIntent().getExtras().getString("apShow");
					if ("N".equals(apShow)) {
						apWifi.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

		// Only the confirm button of the dialog turns Wi-Fi on; cancelling leaves it off.
		if (!isWiFiActive()) {
			startWifiDialog();
		}

	}

	private void startWifiDialog() {
		CommomDialog commomDialog = new CommomDialog(this, R.style.dialog, getString(R.string.wifi_start_bt),
				new CommomDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog, boolean confirm) {
						if (confirm) {
							mWifiAdmin.OpenWifi();
						}
					}
				});
		commomDialog.setTitle(getString(R.string.alert_title));
		commomDialog.show();
	}



	/** 判断 wifi 连接是否可用 */
	public boolean isWiFiActive() {
		// Returns true as soon as any network entry has type name "WIFI" and is connected; no
		// connectivity service or no entries gives false.
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] infos = connectivity.getAllNetworkInfo();
			if (infos != null) {
				for (NetworkInfo ni : infos) {
					if (ni.getTypeName().equals("WIFI") && ni.isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String wifiNameStr = wifiInfo.getSSID();
		// Android reports a placeholder containing "unknown ssid" when the phone is not on a known
		// network, so the field is left empty then.
		if (wifiNameStr != null && wifiNameStr.contains("unknown ssid")) {
			wifiNameStr = "";
		}
		if (wifiNameStr != null) {
			// getSSID wraps the name in double quotes, so "\"Home\"" is shown as Home.
			wifiName.setText(wifiNameStr.replace("\"", ""));
		}
		// Puts the cursor at the end of the name; the trimmed length never exceeds the text
		// length, so the index stays valid.
		wifiName.setSelection(wifiName.getText().toString().trim().length());
	}

	@Click
	void head_left() {
		finish();
	}

	@Click
	void inserticon1() {
		if (isShowPwd) {
			wifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			wifiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		isShowPwd = !isShowPwd;
	}

	@Click
	void nextWifi() {
		// Only the network name is required; an empty password is sent as it is.
		if (wifiName.getText().toString().length() == 0) {
			showLongToast(R.string.inputDeviceConnectWIFI);
		} else {
			ll01.setVisibility(View.GONE);
			ll02.setVisibility(View.VISIBLE);
			apWifi.setVisibility(View.INVISIBLE);
			nextWifi.setVisibility(View.GONE);
			head_head_ll.setVisibility(View.INVISIBLE);
			// Stops a loop left from an earlier attempt so two search sounds never play at once.
			if (null != soundPool) {
				if (playid != -999) {
					soundPool.stop(playid);
				}
			}
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Plays at the user's current music volume, e.g. level 9 of 15 gives 0.6 on both
			// channels; loop -1 repeats until stop is called.
			volumnRatio = audioCurrentVolumn / audioMaxVolumn;
			playid = soundPool.play(musicId, volumnRatio, volumnRatio, 1, -1, 1);
			// The name is trimmed but the password is sent exactly as typed.
			SmarkLinkTool.StartSmartConnection(1, wifiName.getText().toString().trim(),
					wifiPassword.getText().toString());
			// Resets the countdown so a second attempt starts again from 80.
			sumTime = overTime;
			// Set before the countdown and the polling start, as the polling loop checks it first.
			startTimeBoolean = true;
			// Both calls are background methods and return at once, so the animation below starts
			// while they run.
			startTime();
			getWifiDeviceInfo();
			Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.anim_turn);
			LinearInterpolator linearInterpolator = new LinearInterpolator();
			rotateAnim.setInterpolator(linearInterpolator);
			radar_fan.startAnimation(rotateAnim);
		}
	}

	/**
	 * Set in nextWifi from the music stream volume each time a search starts.
	 */
	float volumnRatio;

	@Background
	void getWifiDeviceInfo() {
		// The sleep comes before the scan, so the first LAN scan happens one second after the
		// search starts; the loop ends at the next check after the flag is cleared.
		while (startTimeBoolean) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			ArrayList<DeviceInfo> list = DeviceScanner.getDeviceListFromLan(1);
			Log.e("----", list.size() + "--");
			if (list.size() > 0) {
				insertDrvice(list);
			}
		}
	}

	@UiThread
	void insertDrvice(ArrayList<DeviceInfo> list) {
		for (DeviceInfo deviceInfo : list) {
			if (!insertDeviceImpl.checkDeviceNoIsExistence(deviceInfo.getnDevID() + "")) {
				DeviceInfoVO dvInfo = new DeviceInfoVO();
				dvInfo.setDevID(deviceInfo.getnDevID() + "");
				dvInfo.setDevName("admin");
				dvInfo.setDevpwd("");
				insertDeviceImpl.insertDevice(dvInfo);
			}
		}
		stopWifi(false);
		setResult(100);
		finish();
	}

	@Background
	void startTime() {
		// Set here too so the countdown runs even if the flag was cleared between nextWifi and
		// this worker starting.
		startTimeBoolean = true;
		while (startTimeBoolean) {
			// Trace: 80 is shown first and 0 last; after the 81st sleep sumTime becomes -1, so the
			// next pass clears the flag and posts the failure.
			if (sumTime == -1) {
				startTimeBoolean = false;
				stopWifi(true);
				break;
			}
			showTime();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			sumTime--;
		}
	}

	@UiThread
	void stopWifi(boolean isRun) {
		if (isRun) {
			if (!isFinishing())
				showMsgDialog(R.string.snartLinkFailHint);
		}
		startTimeBoolean = false;
		showFristPage();
	}

	private void showFristPage() {
		// Sound, animation and the smart-link broadcast are always stopped, but the form is only
		// restored when the activity is not finishing.
		if (null != radar_fan) {
			radar_fan.clearAnimation();
		}
		if (null != soundPool) {
			if (playid != -999) {
				soundPool.stop(playid);
			}
		}
		SmarkLinkTool.StopSmartConnection();
		if (!isFinishing()) {
			ll01.setVisibility(View.VISIBLE);
			ll02.setVisibility(View.GONE);
			if ("N".equals(apShow)) {
				apWifi.setVisibility(View.INVISIBLE);
			} else {
				apWifi.setVisibility(View.VISIBLE);
			}
			nextWifi.setVisibility(View.VISIBLE);
			head_head_ll.setVisibility(View.VISIBLE);
		}
	}

	@UiThread
	void showTime() {
		// Reads sumTime written by the countdown thread; each tick posts one update.
		times.setText(sumTime + "");
	}

	@Click
	void back() {
		stopWifi(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag lets both worker loops exit, and the pool is stopped before it is
		// released.
		startTimeBoolean = false;
		if (null != soundPool) {
			if (playid != -999) {
				soundPool.stop(playid);
			}
			soundPool.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (null != soundPool) {
				if (playid != -999) {
					soundPool.stop(playid);
				}
			}
			// stopWifi is posted, so ll02 is still visible here if a search was running; the key
			// is then consumed and the form returns instead of the screen closing.
			startTimeBoolean = false;
			stopWifi(false);
			if (ll02.getVisibility() == View.VISIBLE) {
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Click
	void apWifi() {
		// Also called from the dialog's refresh button to rescan.
		apWifiBackground();
	}

	@Background
	void apWifiBackground() {
		// Two scans one second apart before reading results; the sleep is why this runs off the UI
		// thread.
		mWifiAdmin.startScan();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mWifiAdmin.startScan();
		List<ScanResult> scanResults = mWifiAdmin.getWifiList();
		apWifiBackgroundUI(scanResults);
	}

	@UiThread
	void apWifiBackgroundUI(final List<ScanResult> scanResults) {
		if (scanResults != null && scanResults.size() > 0) {
			// Walks backwards so removing an entry does not shift the ones not yet checked. Kept:
			// SSIDs whose first two letters are MV in any case, e.g. "mv_cam"; dropped:
			// "MV-NVR-01", "M", and a null SSID, which becomes "null".
			for (int i = scanResults.size() - 1; i >= 0; i--) {
				String ssid = scanResults.get(i).SSID + "";
				if (ssid.length() >= 2) {
					if (!"MV".equals(ssid.substring(0, 2).toUpperCase())) {
						scanResults.remove(i);
					} else if (ssid.contains("MV-NVR-")) {
						scanResults.remove(i);
					}
				} else {
					scanResults.remove(i);
				}
			}
			// The filtered list is modified in place, so the dialog index "which" matches the same
			// entry in str and scanResults.
			String[] str = new String[scanResults.size()];
			for (int i = 0; i < scanResults.size(); i++) {
				str[i] = scanResults.get(i).SSID;
			}
			// Tapping a name joins that hotspot; the positive button closes the dialog and scans
			// again.
			new AlertDialog.Builder(this).setTitle(getString(R.string.str_wifi_list))
					.setItems(str, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							connectToHotpot(scanResults.get(which));
						}
					}).setNegativeButton(getString(R.string.alert_btn_Cancel), null)
					.setPositiveButton(getString(R.string.btn_refresh), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							apWifi();
						}
					}).show();
		} else {
			// Shown for a null list, an empty scan, or when no SSID passes the filter.
			showShortToast(getString(R.string.nearbyNotHotspot));
		}
	}

	public void startAPInsertDeviceActivity(ScanResult scanResult) {
		Intent intent1 = new Intent(this, APInsertDeviceActivity_.class);
		intent1.putExtra("ssid", scanResult.SSID);
		// This screen closes itself right after starting the hotspot screen with the chosen SSID.
		startActivityForResult(intent1, 300);
		finish();
	}

	/**
	 * 请求连接热点
	 */

	public void connectToHotpot(ScanResult scanResult) {
		// Already on that hotspot goes straight on; otherwise it joins via WifiAdmin and
		// WifiManager with a configuration built from the SSID and an empty password.
		boolean isconnect = mWifiAdmin.isConnect(scanResult);
		if (isconnect) {
			startAPInsertDeviceActivity(scanResult);
		} else {
			mWifiAdmin.connectSpecificAP(scanResult);
			WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiConfiguration configuration = configWifiInfo(this, scanResult.SSID, "", 0);
			int netId = configuration.networkId;
			// A networkId of -1 means the network is not saved yet, so it is added to get a usable
			// id.
			if (netId == -1) {
				netId = mWifiManager.addNetwork(configuration);
			}
			// Passing true disables other saved networks so the phone switches to the hotspot.
			boolean iswifi = mWifiManager.enableNetwork(netId, true);
			try {
				Thread.sleep(1000);// 休眠一下。
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Only enableNetwork's result decides; the one-second pause above blocks the UI thread
			// before moving on.
			if (iswifi) {
				startAPInsertDeviceActivity(scanResult);
			} else {
				showLongToast(getString(R.string.snartLinkFailTitle));
			}
		}

	}

}
