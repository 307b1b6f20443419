/*
 * Drives the hotspot add screen, which starts with the camera's hotspot name in the "ssid" extra.
 * With the phone on that hotspot, the screen lists the other scanned networks, sends the picked
 * one and its password to the camera, stores the camera and finishes with result 100. A failed
 * login only shows the SDK's message.
 */
package com.v380.devicemanagement.ui;

import static com.v380.devicemanagement.ui.Screens.app;
import static com.v380.devicemanagement.ui.Screens.phone;
import static com.v380.devicemanagement.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.macrovideo.sdk.StandIn;
import com.qiaozhijia.R;
import com.v380.db.DBHelpeModel;
import com.v380.main.model.DeviceInfoVO;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class APInsertDeviceActivityTest {
	private static APInsertDeviceActivity_ start() {
		Intent intent = new Intent(app(), APInsertDeviceActivity_.class).putExtra("ssid", "MV77");
		return Robolectric.buildActivity(APInsertDeviceActivity_.class, intent).setup().get();
	}

	@Test
	public void cameraFoundIsGivenThePickedNetworkAndStored() throws Exception {
		// The phone is joined to MV77, and the scan holds Home, MV77 and Office. Two rows are
		// shown, so the camera's own hotspot is left out and Home is preselected.
		phone("\"MV77\"", "Home", "MV77", "Office");
		// Camera 77's hotspot is MV77, the ssid that start() passes.
		StandIn.place(77, "");
		final APInsertDeviceActivity_ activity = start();
		assertEquals("Home", activity.wifiName.getText().toString());
		assertEquals(2, activity.wifiList.getChildCount());
		// After row 1 (Office) is picked, the typed password is cleared.
		activity.wifiPassword.setText("typed");
		activity.wifiList.getChildAt(1).performClick();
		assertEquals("Office", activity.wifiName.getText().toString());
		assertEquals("", activity.wifiPassword.getText().toString());
		activity.wifiPassword.setText("pw1");

		activity.nextWifi.performClick();
		// The search and the login run on background threads; waitFor runs their UI posts until
		// the screen finishes.
		waitFor(activity::isFinishing);
		Screens.settle();

		assertEquals(100, shadowOf(activity).getResultCode());
		StandIn.Camera camera = StandIn.find(77);
		// The camera left AP mode and joined the picked network with the typed password.
		assertEquals(StandIn.MODE_STATION, camera.mode);
		assertEquals("Office", camera.wifiName);
		assertEquals("pw1", camera.wifiPassword);
		List<DeviceInfoVO> stored = new DBHelpeModel(app()).getDeviceList(null);
		assertEquals(1, stored.size());
		assertEquals("77", stored.get(0).getDevID());
		assertEquals("1", stored.get(0).getNetWorkState());
	}

	@Test
	public void startsWithoutExtrasAndTellsThatNoNetworkIsNear() throws Exception {
		phone("\"MV79\"");
		// No "ssid" extra and an empty scan: the screen still starts and shows the
		// SDCardDeviceReturnFail text.
		Robolectric.buildActivity(APInsertDeviceActivity_.class).setup();
		assertEquals(app().getString(R.string.SDCardDeviceReturnFail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLoginShowsItsMessageAndStoresNothing() throws Exception {
		phone("\"MV78\"", "Home");
		// The camera's password is "secret", so the login fails with RESULT_BAD_LOGIN, which
		// getResultIsOk shows through result_fail.
		StandIn.place(78, "secret");
		final APInsertDeviceActivity_ activity = start();
		activity.apWifi.performClick();
		final String message = app().getString(R.string.result_fail, StandIn.RESULT_BAD_LOGIN);
		waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));

		// Back hides the progress panel ll02 but keeps the screen open, and nothing was stored.
		activity.findViewById(R.id.back).performClick();
		waitFor(() -> activity.ll02.getVisibility() == View.GONE);
		Screens.settle();
		assertFalse(activity.isFinishing());
		assertEquals(0, new DBHelpeModel(app()).getDeviceList(null).size());
	}
}
