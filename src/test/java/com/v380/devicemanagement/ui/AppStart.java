/*
 * An assertion-free test that opens the launcher screen and dumps its visible view tree, depth
 * first, to standard output. The same dump runs for a dialog that is still on top. Text views
 * print their id name and text; other views print only when they carry an id from the app's own
 * package.
 */
package com.v380.devicemanagement.ui;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app's launcher screen under Robolectric, the phone on the Wi-Fi network "Home", and
 * prints what it shows: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		Screens.phone("\"Home\"");
		WifiInsertDeviceActivity_ activity = Robolectric.buildActivity(WifiInsertDeviceActivity_.class).setup().get();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
		// ShadowDialog keeps the last dialog created in this test. It is printed only while still
		// showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView());
		}
	}

	private static void print(View view) {
		// A hidden view hides its whole subtree, so children of a GONE group are never visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// A view without an id prints an empty name, because getResourceEntryName throws for
			// NO_ID.
			String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
			System.out.println(view.getClass().getSimpleName() + " " + id + ": " + text.getText());
		} else if (view.getId() != View.NO_ID && view.getResources().getResourcePackageName(view.getId()).equals("com.qiaozhijia")) {
			System.out.println(view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
