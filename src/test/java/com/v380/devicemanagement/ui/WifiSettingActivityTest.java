/*
 * Tests the camera Wi-Fi settings screen, opened with a stored DeviceInfoVO in the "deviceInfo"
 * extra. After a background login, it shows the camera's mode, its network and the networks it
 * sees, each with a lock or unlock icon. Saving checks the name of the checked mode, sends it to
 * the camera, then offers to open the phone's settings. A wrong password or an unknown camera
 * shows BaseActivity's message and finishes the screen.
 */
package com.v380.devicemanagement.ui;

import static com.v380.devicemanagement.ui.Screens.app;
import static com.v380.devicemanagement.ui.Screens.phone;
import static com.v380.devicemanagement.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.macrovideo.sdk.StandIn;
import com.macrovideo.sdk.setting.WifiInfo;
import com.qiaozhijia.R;
import com.v380.devicemanagement.impl.InsertDeviceImpl;
import com.v380.main.model.DeviceInfoVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WifiSettingActivityTest {
	/**
	 * A stored camera on the network "Home", seeing a locked and an open network.
	 */
	private static StandIn.Camera stationCamera() {
		phone("\"Home\"");
		// Camera 5 has no password and sees a secured Home and an open Cafe, so rows 0 and 1 get
		// the lock and unlock icons.
		StandIn.Camera camera = StandIn.place(5, "", new WifiInfo("Home", "WPA2", 1), new WifiInfo("Cafe", "", 0));
		// Put in station mode on Home, so the screen opens with the station option checked and
		// prefilled.
		camera.mode = StandIn.MODE_STATION;
		camera.wifiName = "Home";
		camera.wifiPassword = "pw";
		return camera;
	}

	private static WifiSettingActivity_ start(int devID, String devpwd) {
		DeviceInfoVO vo = new DeviceInfoVO();
		vo.setDevID(devID + "");
		vo.setDevName("admin");
		vo.setDevpwd(devpwd);
		// The device is stored before the screen opens. BaseActivity.getDeviceInfo passes devName
		// to DeviceInfo, and the cameras here use the user "admin".
		new InsertDeviceImpl(app()).insertDevice(vo);
		Intent intent = new Intent(app(), WifiSettingActivity_.class).putExtra("deviceInfo", vo);
		return Robolectric.buildActivity(WifiSettingActivity_.class, intent).setup().get();
	}

	private static int icon(View row) {
		ImageView lock = (ImageView) row.findViewById(R.id.wifiLock);
		// Reads the drawable resource the row's wifiLock image was created from, so tests can
		// compare resource ids.
		return shadowOf(lock.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheStationModeAndSavesTheApMode() throws Exception {
		StandIn.Camera camera = stationCamera();
		final WifiSettingActivity_ activity = start(5, "");
		// Once both seen networks are listed, the login and the read have finished.
		waitFor(() -> activity.wifiListBody.getChildCount() == 2);

		// The progress overlay is hidden once loading ends.
		assertEquals(View.GONE, activity.progressbarll.getVisibility());
		assertTrue(activity.station_setting.isChecked());
		assertFalse(activity.ap_setting.isChecked());
		assertEquals(app().getString(R.string.wifi_current_mode) + app().getString(R.string.wifi_mode_station),
				activity.dickTitle.getText().toString());
		assertEquals("Home", activity.wifiName.getText().toString());
		assertEquals("pw", activity.wifiPassword.getText().toString());
		assertEquals(R.drawable.wifi_lock_4, icon(activity.wifiListBody.getChildAt(0)));
		assertEquals(R.drawable.wifi_unlock_4, icon(activity.wifiListBody.getChildAt(1)));
		// Picking Cafe replaces the name and clears the password.
		activity.wifiListBody.getChildAt(1).performClick();
		assertEquals("Cafe", activity.wifiName.getText().toString());
		assertEquals("", activity.wifiPassword.getText().toString());

		// The two modes act as radio options: checking AP unchecks station and shows the AP
		// fields.
		activity.ap_setting.performClick();
		assertEquals(View.VISIBLE, activity.ap_setting_body.getVisibility());
		assertFalse(activity.station_setting.isChecked());
		activity.apName.setText("MyCam");
		activity.apPwd.setText("12345678");
		activity.findViewById(R.id.save).performClick();
		// The save runs in the background; the result dialog shows when it is done.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		assertEquals(StandIn.MODE_AP, camera.mode);
		assertEquals("MyCam", camera.apName);
		assertEquals("12345678", camera.apPassword);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app().getString(R.string.alert_set_config_ok),
				((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		dialog.findViewById(R.id.dialog_submit).performClick();
		// Submit starts the system settings action and closes the screen.
		assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyNameOfTheCheckedModeIsRefused() throws Exception {
		StandIn.Camera camera = stationCamera();
		final WifiSettingActivity_ activity = start(5, "");
		waitFor(() -> activity.wifiListBody.getChildCount() == 2);

		// A single space counts as empty, so the name is trimmed before the check.
		activity.wifiName.setText(" ");
		activity.findViewById(R.id.save).performClick();
		assertEquals(app().getString(R.string.alert_station_name_is_null), ShadowToast.getTextOfLatestToast());
		// Only the checked mode's name is validated; after switching, the AP name is the one
		// refused.
		activity.ap_setting.performClick();
		activity.apName.setText("");
		activity.findViewById(R.id.save).performClick();
		assertEquals(app().getString(R.string.alert_ap_name_is_null), ShadowToast.getTextOfLatestToast());
		// Neither refused save reached the camera.
		assertEquals(StandIn.MODE_STATION, camera.mode);
		assertEquals("Home", camera.wifiName);
	}

	@Test
	public void failedLoginShowsItsMessage() throws Exception {
		stationCamera();
		// Camera 5 has no password, so "nope" fails the login with 1202 and the screen finishes.
		final WifiSettingActivity_ wrongPassword = start(5, "nope");
		waitFor(wrongPassword::isFinishing);
		assertEquals(app().getString(R.string.result_fail, StandIn.RESULT_BAD_LOGIN), ShadowToast.getTextOfLatestToast());

		// No camera 6 is placed, so the login reports unreachable, and getResultIsOk's 1211 text
		// is shown.
		final WifiSettingActivity_ unreachable = start(6, "");
		waitFor(unreachable::isFinishing);
		assertEquals(app().getString(R.string.result_unreachable), ShadowToast.getTextOfLatestToast());
	}
}
