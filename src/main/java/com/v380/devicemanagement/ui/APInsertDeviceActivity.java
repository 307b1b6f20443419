/*
 * Sends phone Wi-Fi credentials to a camera and saves the camera once it joins. Nearby networks
 * are listed, except those whose names start with "MV". The user picks one and types the password.
 * Then SmarkLinkTool broadcasts them while a looping sound and a radar animation run. Two
 * background loops share the volatile startTimeBoolean flag. startTime counts sumTime down once a
 * second and stops everything at -1. getWifiDeviceInfo polls the LAN, logs into the first device
 * found and pushes the network settings to it. On success it stores the found ids and finishes
 * with result 100. stopWifi, back and onDestroy clear the flag, which ends both loops.
 */
package com.v380.devicemanagement.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.macrovideo.sdk.custom.DeviceInfo;
import com.macrovideo.sdk.media.LoginHandle;
import com.macrovideo.sdk.setting.DeviceNetwordSettingEX;
import com.macrovideo.sdk.setting.NetwordInfo;
import com.macrovideo.sdk.smartlink.SmarkLinkTool;
import com.macrovideo.sdk.tools.DeviceScanner;
import com.qiaozhijia.R;
import com.v380.comm.BaseActivity;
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

@EActivity(R.layout.ap_insert_device)
@NoTitle
public class APInsertDeviceActivity extends BaseActivity {
	
	//wifi
		@ViewById
		EditText wifiPassword;
		@ViewById
		TextView wifiName;
		@ViewById
		Button apWifi;
		@ViewById
		Button nextWifi;
		@ViewById
		ImageView inserticon1;
		@ViewById
		LinearLayout ll01;	
		@ViewById
		FrameLayout ll02;
		@ViewById
		RelativeLayout head_head_ll;
		private InsertDeviceImpl insertDeviceImpl;
		private boolean isShowPwd = true;
		private SoundPool soundPool;
		@ViewById
		TextView times;
		@ViewById
		ImageView radar_fan;
		@ViewById
		LinearLayout wifiList;
		/**
		 * -999 means no stream is playing, so stop is skipped.
		 */
		private int playid = -999;
		WifiAdmin mWifiAdmin = null;
		private String ssid = "";
		// 当前请求WIFI连接的超时判断时间
		private volatile boolean startTimeBoolean = false;
		/**
		 * Countdown length in seconds; sumTime is reset to it on each start.
		 */
		private int overTime = 80;
		private int sumTime = overTime;
		private String apShow = "";
	@Override
	@AfterViews
	public void initDate() {
		insertDeviceImpl = new InsertDeviceImpl(this);
		// 实例化SoundPool对象
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundPool.load(this, R.raw.seekmusic, 1);
		mWifiAdmin = new WifiAdmin(this);
		// apShow "N" hides the apWifi button here and again whenever showFristPage restores the
		// form.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("apShow") != null) {
			apShow = getIntent().getExtras().getString("apShow");
			if ("N".equals(apShow)) {
				apWifi.setVisibility(View.INVISIBLE);
			}
		}
		ssid = getIntent().getStringExtra("ssid");
		getMobileWifi();
	}
	/**
	 * 获取周围的WiFi列表
	 */
	void getMobileWifi(){
		mWifiAdmin.startScan();
		List<ScanResult> scanResults = mWifiAdmin.getWifiList();
		
		if(scanResults != null && scanResults.size() != 0){
			int i = 0;
			// i counts only the networks kept, so the first non-"MV" network fills wifiName as the
			// default choice.
			for(ScanResult wifiInfo:scanResults){
				String ssid = wifiInfo.SSID+"";
				// 跳过摄像机自身的热点
				if(ssid.length() >= 2 && "MV".equals(ssid.substring(0,2).toUpperCase())){
					continue;
				}
				if(i == 0){
					wifiName.setText(wifiInfo.SSID+"");
				}
				i++;
				View cnView = LayoutInflater.from(this).inflate(R.layout.wifi_list_item, null);
				final TextView list_wifiName = (TextView)cnView.findViewById(R.id.list_wifiName);
				final TextView pwdType = (TextView)cnView.findViewById(R.id.pwdType);
				ImageView wifiLock = (ImageView)cnView.findViewById(R.id.wifiLock);
				final String wifiNameStr = replaceNULL(wifiInfo.SSID);
				list_wifiName.setText(wifiNameStr);
				
				String wifiInfostr = replaceNULL(wifiInfo.BSSID);
				// The row text gets the BSSID only when it is non-empty.
				if(!"".equals(wifiInfostr)){
					pwdType.setText(getString(R.string.str_secured_with) + wifiInfostr);
				}
				wifiLock.setImageResource(R.drawable.wifi_lock_4);
				// Tapping a row selects that network and clears the password field, so the user
				// must type its password.
				cnView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						wifiName.setText(wifiNameStr);
						wifiPassword.setText("");
					}
				});
				wifiList.addView(cnView);
			}
		}else{
			// No scan results leaves the list empty and shows a toast instead.
			showLongToast(R.string.SDCardDeviceReturnFail);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if(wifiInfo.getSSID().contains("unknown ssid")) {
		}
	}
	
	@Click
	void head_left(){
		finish();
	}
	
	@Click
	void inserticon1(){
		// isShowPwd starts true, so the first tap masks the password and later taps switch back
		// and forth.
		if (isShowPwd) {
			wifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			wifiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		isShowPwd = !isShowPwd;
	}

	@Click
	void nextWifi(){
		if(wifiName.getText().toString().length() == 0){
			showLongToast(R.string.inputDeviceConnectWIFI);
		}else{
			 ll01.setVisibility(View.GONE);
			 ll02.setVisibility(View.VISIBLE);
			 apWifi.setVisibility(View.INVISIBLE);
			 nextWifi.setVisibility(View.GONE);
			 head_head_ll.setVisibility(View.INVISIBLE);
			 // Stops the previous stream so repeated starts do not stack looping sounds.
			 if (soundPool != null && playid != -999) {
				 soundPool.stop(playid);
			 }
			 playid = soundPool.play(1, 1, 1, // 左右音量，范围0-1
					0, // 优先级
					-1, // 0不重复，-1重复
					1); // 播放速度（0.5-2）
			// The same trimmed name and the password as typed are sent again in setNetword once a
			// device is found.
			SmarkLinkTool.StartSmartConnection(1,wifiName.getText().toString().trim(),wifiPassword.getText().toString());
			// Each attempt gets the full overTime seconds, even after an earlier timeout.
			sumTime = overTime;
			// Both calls are @Background and return at once. Both loop while startTimeBoolean is
			// true, so it is set here, before either starts.
			startTimeBoolean = true;
			startTime();
			getWifiDeviceInfo();
			// The radar keeps turning until showFristPage clears it.
			Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.anim_turn);  
		    LinearInterpolator lin = new LinearInterpolator();  
		    operatingAnim.setInterpolator(lin);
		    radar_fan.startAnimation(operatingAnim);
		}
	}
	
	/**
	 * 获取WiFi信号的设备信息
	 */
	@Background
	void getWifiDeviceInfo(){
		// Each pass scans, waits one second and then uses only the first device in the list.
		while (startTimeBoolean) {
			ArrayList<DeviceInfo> tempDevList = DeviceScanner.getDeviceListFromLan();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (tempDevList != null && tempDevList.size() > 0) {
				DeviceScanner.reset();
				DeviceInfo temp = tempDevList.get(0);
	
				/* 登录设备 */
				LoginHandle deviceParam = getLoginHandle(temp);
				// A failed login breaks this loop but leaves the flag set, so the countdown keeps
				// running until -1 or until the user stops it.
				if (deviceParam == null) {
					getResultIsOk(RESULT_UNREACHABLE);
					break;
				}
				if (deviceParam.getnResult() != RESULT_OK_CODE) {
					showToast(deviceParam.getnResult());
					break;
				}
	
				NetwordInfo networdInfotemp = DeviceNetwordSettingEX.setNetword(temp, 1002,
						wifiName.getText().toString().trim(), wifiPassword.getText().toString(), deviceParam);
	
				// A failed setting leaves the flag set, so the next pass scans again. Success
				// posts the insert and clears the flag, which ends both loops.
				if (networdInfotemp.getnResult() == RESULT_OK_CODE) {
					insertDrvice(tempDevList);
					startTimeBoolean = false;
				}
			}
		}
	}
	@UiThread
	void showToast(int result){
		getResultIsOk(result);
	}
	//添加设备
	@UiThread
	void insertDrvice(ArrayList<DeviceInfo> tempDevList){
		// Every device in the scan is added, not just the one configured. Ids already stored are
		// skipped, and new ones get name "admin", an empty password and network state "1".
		for (DeviceInfo deviceInfo : tempDevList) {
			// 判断序列号是否存在
			if (!insertDeviceImpl.checkDeviceNoIsExistence(deviceInfo.getnDevID() + "")) {
				DeviceInfoVO dvInfo = new DeviceInfoVO();
				dvInfo.setDevID(deviceInfo.getnDevID() + "");
				dvInfo.setDevName("admin");
				dvInfo.setDevpwd("");
				dvInfo.setNetWorkState("1");
				insertDeviceImpl.insertDevice(dvInfo);
			}

		}
		// Result 100 is set before finish so the caller receives it.
		stopWifi();
		setResult(100);
		finish();
	}
	
	/**
	 * 时间计算
	 */
	@Background
	void startTime() {
		startTimeBoolean = true;
		while (startTimeBoolean) {
			if (sumTime == -1) {
				startTimeBoolean = false;
				stopWifi();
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
	void stopWifi() {
		// Clearing the flag ends both background loops at their next check.
		startTimeBoolean = false;
		showFristPage();
	}
	
	private void showFristPage() {
		if (radar_fan != null) {
			radar_fan.clearAnimation(); // 停止雷达
		}
		if (soundPool != null && playid != -999) {
			soundPool.stop(playid);
		}
		SmarkLinkTool.StopSmartConnection();
		// The form is only restored while the activity is not finishing.
		if (!this.isFinishing()) {
			ll01.setVisibility(View.VISIBLE);
			ll02.setVisibility(View.GONE);
			if ("N".equals(apShow)) {
				apWifi.setVisibility(View.INVISIBLE);
			} else {
				apWifi.setVisibility(View.VISIBLE);
			}
			head_head_ll.setVisibility(View.VISIBLE);
		}
	}
	@UiThread
	void showTime(){
		// Posted once a second from startTime.
		times.setText(sumTime+"");
	}
	
	
	@Click
	void back(){
		stopWifi();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends both background loops once the screen is gone, then releases the sound pool.
		startTimeBoolean = false;
		if (soundPool != null && playid != -999) {
			soundPool.stop(playid);
		}
		if (soundPool != null) {
			soundPool.release();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back always stops the broadcast. It is consumed only if ll02 is still visible at the
		// check; otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (soundPool != null && playid != -999) {
				soundPool.stop(playid);
			}
			startTimeBoolean = false;
			stopWifi();
			if (ll02.getVisibility() == View.VISIBLE) {
				flag = true;
			} else {
				flag = super.onKeyDown(keyCode, event);
			}

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * 连接WIFI按钮
	 */
	@Click
	void apWifi() {
		// Hides the keyboard, then starts the same broadcast flow as the next button.
		hintKbTwo();
		nextWifi();
	}

	/**
	 * 隐藏键盘
	 */
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when some view has focus and a window token.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
