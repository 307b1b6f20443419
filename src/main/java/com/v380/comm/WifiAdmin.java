/*
 * A thin wrapper over the application's WifiManager for turning Wi-Fi on, scanning, reading
 * results and joining an open hotspot. Scan results come from the last completed scan, and
 * startScan only requests a new one.
 */
package com.v380.comm;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The phone's Wi-Fi, over WifiManager.
 */
public class WifiAdmin {
	private WifiManager mWifiManager;

	public WifiAdmin(Context context) {
		// The application context is used, so holding this object does not keep an activity alive.
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void OpenWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	public void startScan() {
		mWifiManager.startScan();
	}

	/**
	 * 上次扫描的结果
	 */
	public List<ScanResult> getWifiList() {
		return mWifiManager.getScanResults();
	}

	/**
	 * 手机当前是否连在该热点上
	 */
	public boolean isConnect(ScanResult scanResult) {
		String ssid = mWifiManager.getConnectionInfo().getSSID();
		// getSSID returns the name wrapped in double quotes, so the scan result's plain SSID is
		// quoted before the comparison.
		return ("\"" + scanResult.SSID + "\"").equals(ssid);
	}

	/**
	 * 连接开放的热点
	 */
	public void connectSpecificAP(ScanResult scanResult) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + scanResult.SSID + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		int netId = mWifiManager.addNetwork(config);
		// With true, enableNetwork disables the other saved networks, so the phone moves to this
		// one.
		mWifiManager.enableNetwork(netId, true);
	}
}
