/*
 * Tests the Wi-Fi add screen. It prefills the phone's current network, sends the typed password to
 * cameras while progress panel ll02 shows, and stores every camera that joins. The tests also
 * cover refusal of an empty name, the no-hotspot message, cancelling with back, the Wi-Fi-off
 * prompt, and the hotspot picker that opens the hotspot screen.
 */
package com.v380.devicemanagement.ui;

import static com.v380.devicemanagement.ui.Screens.app;
import static com.v380.devicemanagement.ui.Screens.phone;
import static com.v380.devicemanagement.ui.Screens.waitFor;
import static com.v380.devicemanagement.ui.Screens.wifi;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.macrovideo.sdk.StandIn;
import com.qiaozhijia.R;
import com.v380.comm.CommomDialog;
import com.v380.devicemanagement.impl.InsertDeviceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WifiInsertDeviceActivityTest {
	private static WifiInsertDeviceActivity_ start() {
		return Robolectric.buildActivity(WifiInsertDeviceActivity_.class).setup().get();
	}

	@Test
	public void smartLinkStoresEveryCameraThatJoins() throws Exception {
		// Two cameras wait in AP mode, and the search must pick up both.
		phone("\"Home\"");
		StandIn.place(11, "");
		StandIn.place(12, "");
		final WifiInsertDeviceActivity_ activity = start();
		// The name is prefilled from the connection SSID, without its quotes.
		assertEquals("Home", activity.wifiName.getText().toString());
		activity.wifiPassword.setText("secret");

		activity.nextWifi.performClick();
		// The panel shows at once, while the search itself runs in the background.
		assertEquals(View.VISIBLE, activity.ll02.getVisibility());
		waitFor(activity::isFinishing);
		Screens.settle();

		assertEquals(100, shadowOf(activity).getResultCode());
		InsertDeviceImpl devices = new InsertDeviceImpl(app());
		assertTrue(devices.checkDeviceNoIsExistence("11"));
		assertTrue(devices.checkDeviceNoIsExistence("12"));
		// The typed password reached camera 12, not only the first camera.
		assertEquals("secret", StandIn.find(12).wifiPassword);
	}

	@Test
	public void emptyNameOrNoHotspotIsRefusedAndBackCancelsTheSearch() throws Exception {
		// There is no Wi-Fi connection, so the name field starts empty.
		phone("<unknown ssid>");
		final WifiInsertDeviceActivity_ activity = start();
		assertEquals("", activity.wifiName.getText().toString());
		activity.nextWifi.performClick();
		// An empty name gives a toast, and the progress panel stays hidden.
		assertEquals(app().getString(R.string.inputDeviceConnectWIFI), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.ll02.getVisibility());

		// The scan list is empty, so the hotspot search ends with the nearbyNotHotspot message.
		activity.apWifi.performClick();
		waitFor(() -> app().getString(R.string.nearbyNotHotspot).equals(ShadowToast.getTextOfLatestToast()));

		activity.wifiName.setText("Home");
		activity.nextWifi.performClick();
		// Back during a search is consumed: onKeyDown returns true, ll01 returns, ll02 hides and
		// the screen stays open.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		waitFor(() -> activity.ll01.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.ll02.getVisibility());
		assertFalse(activity.isFinishing());
		Screens.settle();
	}

	@Test
	public void wifiOffAsksToTurnItOn() {
		phone("<unknown ssid>");
		// With Wi-Fi off at start, the screen shows a CommomDialog; its submit button turns Wi-Fi
		// on and closes it.
		wifi().setWifiEnabled(false);
		start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CommomDialog && dialog.isShowing());
		dialog.findViewById(R.id.dialog_submit).performClick();
		assertTrue(wifi().isWifiEnabled());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void pickedHotspotOpensTheHotspotScreen() throws Exception {
		// Of the five scanned names, only MV123 and mv456 are offered. Home, MV-NVR-9 and the bare
		// M are dropped, and the lowercase mv still counts.
		phone("\"Home\"", "MV123", "Home", "MV-NVR-9", "mv456", "M");
		WifiInsertDeviceActivity_ activity = start();
		activity.apWifi.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "MV123", "mv456" }, shadowOf(list).getItems());
		// Item 1 starts APInsertDeviceActivity_ with mv456 in the "ssid" extra, the same extra the
		// hotspot screen tests start with.
		shadowOf(list).clickOnItem(1);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(APInsertDeviceActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals("mv456", next.getStringExtra("ssid"));
	}
}
