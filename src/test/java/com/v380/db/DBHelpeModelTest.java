/*
 * Runs DBHelpeModel against real SQLite under Robolectric. It checks newest-first order and
 * duplicate refusal on insert, lookup and delete of an ID that contains a quote, and updates that
 * touch only the given fields. Each test gets a fresh application and an empty database, so get(0)
 * is the only device.
 */
package com.v380.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.v380.devicemanagement.impl.InsertDeviceImpl;
import com.v380.main.model.DeviceInfoVO;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelpeModelTest {
	private final DBHelpeModel model = new DBHelpeModel(RuntimeEnvironment.getApplication());

	/**
	 * isAlarmOn and nickname are left null, so any value read back for them comes from the model.
	 */
	private static DeviceInfoVO device(String devID, String devName) {
		DeviceInfoVO vo = new DeviceInfoVO();
		vo.setDevID(devID);
		vo.setDevName(devName);
		vo.setDevpwd("pw");
		vo.setNetWorkState("1");
		return vo;
	}

	@Test
	public void storesDevicesNewestFirstAndOnceEach() throws Exception {
		assertTrue(model.insertDeviceVOByDeviceNo(device("1001", "first")));
		// A few milliseconds apart, so the two rows get different creation times and the
		// newest-first order is unambiguous.
		Thread.sleep(5);
		assertTrue(model.insertDeviceVOByDeviceNo(device("1002", "second")));
		// The same devID with another name is refused, and the stored row keeps the name "first".
		assertFalse(model.insertDeviceVOByDeviceNo(device("1001", "again")));

		List<DeviceInfoVO> list = model.getDeviceList(null);
		assertEquals(2, list.size());
		assertEquals("1002", list.get(0).getDevID());
		assertEquals("first", list.get(1).getDevName());
		// isAlarmOn was never set, so "false" is a default that the model writes.
		assertEquals("false", list.get(1).getIsAlarmOn());
		assertEquals("1", list.get(1).getNetWorkState());
	}

	@Test
	public void idWithQuoteIsStoredFoundAndDeleted() {
		InsertDeviceImpl impl = new InsertDeviceImpl(RuntimeEnvironment.getApplication());
		// The apostrophe would break a where clause built by pasting in the ID, so this checks
		// quoting from insert through delete.
		assertTrue(impl.insertDevice(device("o'neil", "cam")));
		assertTrue(impl.checkDeviceNoIsExistence("o'neil"));
		assertFalse(impl.checkDeviceNoIsExistence("o"));

		assertTrue(model.deleteDeviceVOByDeviceNo("o'neil"));
		assertFalse(impl.checkDeviceNoIsExistence("o'neil"));
		// The row is already gone, so a second delete reports false.
		assertFalse(model.deleteDeviceVOByDeviceNo("o'neil"));
	}

	@Test
	public void updatesChangeOnlyTheGivenFields() {
		model.insertDeviceVOByDeviceNo(device("7", "cam"));

		// Null arguments leave their columns untouched; only the password and bInLan change.
		assertTrue(model.updateDeviceVOByDeviceNo("7", "newpw", null, null, null, null, "true"));
		DeviceInfoVO stored = model.getDeviceList(null).get(0);
		assertEquals("newpw", stored.getDevpwd());
		assertEquals("cam", stored.getDevName());
		assertEquals("true", stored.getbInLan());

		DeviceInfoVO change = new DeviceInfoVO();
		change.setDevID("7");
		change.setNickname("door");
		// The VO overload also skips null fields: only nickname changes, and the earlier password
		// and the inserted network state survive.
		assertTrue(model.updateDeviceVOByDeviceNo(change));
		stored = model.getDeviceList(null).get(0);
		assertEquals("door", stored.getNickname());
		assertEquals("newpw", stored.getDevpwd());
		assertEquals("1", stored.getNetWorkState());

		// An unknown devID matches no row, so the update reports false.
		assertFalse(model.updateDeviceVOByDeviceNo("8", "x", null, null, null, null, null));
	}
}
