/*
 * Checks that the header's left button on the about screen finishes the activity.
 */
package com.v380.devicemanagement.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	@Test
	public void backClosesTheScreen() {
		// As in every screen test here, the activity started is the generated subclass.
		AboutActivity_ activity = Robolectric.buildActivity(AboutActivity_.class).setup().get();
		activity.findViewById(com.qiaozhijia.R.id.head_left).performClick();
		assertTrue(activity.isFinishing());
	}
}
