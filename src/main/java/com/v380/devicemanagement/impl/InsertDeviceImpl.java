/*
 * Gives the add-device screens a duplicate check and an insert over DBHelpeModel's stored list.
 */
package com.v380.devicemanagement.impl;

import android.content.Context;

import com.v380.db.DBHelpeModel;
import com.v380.main.model.DeviceInfoVO;

/**
 * Adds cameras to the device list for the add screens.
 */
public class InsertDeviceImpl {
	private DBHelpeModel dbHelpeModel;

	public InsertDeviceImpl(Context context) {
		dbHelpeModel = new DBHelpeModel(context);
	}

	/**
	 * 判断序列号是否已存在
	 */
	public boolean checkDeviceNoIsExistence(String devID) {
		// Compared here rather than pasted into a where clause.
		for (DeviceInfoVO vo : dbHelpeModel.getDeviceList(null)) {
			// An exact, case-sensitive match over the whole list, so "o" does not match "o'neil".
			// A null devID throws.
			if (devID.equals(vo.getDevID())) {
				return true;
			}
		}
		return false;
	}

	public boolean insertDevice(DeviceInfoVO dvInfo) {
		return dbHelpeModel.insertDeviceVOByDeviceNo(dvInfo);
	}
}
