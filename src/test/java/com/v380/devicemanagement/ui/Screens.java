/*
 * Static helpers for the screen tests. phone() resets StandIn's cameras and DeviceScanner and sets
 * the shadow connectivity, connection info and scan list, so it must run before the activity is
 * built. waitFor and settle then drain the main looper while real background threads work.
 */
package com.v380.devicemanagement.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.macrovideo.sdk.StandIn;
import com.macrovideo.sdk.tools.DeviceScanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the screen tests share: the phone's Wi-Fi, an empty stand-in, and waiting for the
 * background work that the screens start.
 */
final class Screens {
	private Screens() {
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static WifiManager wifi() {
		return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * No cameras, the phone on ssid (Wi-Fi off for "<unknown ssid>") and these networks in its scan.
	 */
	static void phone(String ssid, String... scanned) {
		// StandIn.cameras is static and outlives a test, so it is cleared here.
		StandIn.cameras.clear();
		DeviceScanner.reset();
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Android reports "<unknown ssid>" when Wi-Fi is not connected, so that value also marks
		// the Wi-Fi network info disconnected.
		boolean on = !ssid.contains("unknown ssid");
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_WIFI, 0, on, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		// A phone names its network infos; the host leaves the names empty.
		for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
			// mTypeName is set by reflection because NetworkInfo has no public setter for it.
			ReflectionHelpers.setField(network, "mTypeName",
					network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi()).setConnectionInfo(info);
		ScanResult[] results = new ScanResult[scanned.length];
		for (int i = 0; i < scanned.length; i++) {
			// Each network gets a BSSID ending in its index, a -50 dBm signal on 2412 MHz, and an
			// empty capabilities string.
			results[i] = ShadowScanResult.newInstance(scanned[i], "00:00:00:00:00:0" + i, "", -50, 2412);
		}
		shadowOf(wifi()).setScanResults(new ArrayList<ScanResult>(Arrays.asList(results)));
	}

	/**
	 * Runs what the background threads post to the UI thread until done holds.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// 150 rounds, each a drain plus a 100 ms sleep, bound the wait at about 15 seconds before
		// the test fails.
		for (int i = 0; i < 150; i++) {
			// idle() runs every task already posted to the main looper, including those posted by
			// background threads.
			shadowOf(Looper.getMainLooper()).idle();
			// done is checked after the drain, so it sees the effects of the latest posts.
			if (done.call()) {
				return;
			}
			Thread.sleep(100);
		}
		fail("timed out");
	}

	/**
	 * Lets a search loop that was stopped see its flag and post its last work here, not into the
	 * next test.
	 */
	static void settle() throws Exception {
		// This is a fixed delay and not a condition, because once the screen has finished there is
		// nothing left to observe.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
