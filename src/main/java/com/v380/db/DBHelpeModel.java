/*
 * Stores and reads camera records in the "video_list" table through DBHelpe, using the device id
 * as the key for lookups, updates and deletes. Each call makes its own DBHelpe from the held
 * Context. The read path opens it and closes it in finally. The write paths build ContentValues
 * and turn any exception into a false result after printing the stack trace. WHERE clauses are
 * plain strings in which escape doubles single quotes. Insert first reads by id and writes only
 * when no row matches.
 */
package com.v380.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.v380.main.model.DeviceInfoVO;

import java.util.ArrayList;
import java.util.List;

public class DBHelpeModel {
	private Context context;

	public DBHelpeModel(Context context) {
		this.context = context;
	}

	/**
	 * 新增摄像机
	 */
	public boolean insertDeviceVOByDeviceNo(DeviceInfoVO dvInfo) {
		boolean result = false;
		// Duplicate guard: if any row already has this id, nothing is written and the method
		// returns false.
		List<DeviceInfoVO> fList = getDeviceList(" devID = '" + escape(dvInfo.getDevID()) + "' ");
		if (fList.size() <= 0) {
			DBHelpe dbHelpe = new DBHelpe(context);
			try {
				ContentValues values = new ContentValues();
				// nid, isAlarmOn and devPic get fixed starting values whatever dvInfo holds.
				values.put("nid", "-1");
				values.put("devID", dvInfo.getDevID());
				values.put("devName", dvInfo.getDevName());
				values.put("devpwd", dvInfo.getDevpwd());
				values.put("isAlarmOn", "false");
				values.put("devPic", "");
				values.put("nickname", dvInfo.getNickname());
				// getDeviceLists sorts on this time, so the newest device comes first.
				values.put("createTime", System.currentTimeMillis());
				values.put("newWorkState", dvInfo.getNetWorkState());
				values.put("bInLan", dvInfo.getbInLan());
				
				result = dbHelpe.insert("video_list", values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 删除摄像机
	 */
	public boolean deleteDeviceVOByDeviceNo(String devId) {
		boolean result = false;
		DBHelpe dbHelpe = new DBHelpe(context);
		try {
			result = dbHelpe.delete("video_list", " devID = '" + escape(devId) + "' ");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 编辑摄像机
	 * 
	 * @param deviceNo
	 * @param devpwd
	 * @param isAlarmOn
	 * @param devName
	 */
	public boolean updateDeviceVOByDeviceNo(String deviceNo, String devpwd, String isAlarmOn, String devPic,String newWorkState,String devName,String bInLan) {
		ContentValues values = new ContentValues();
		if(devName != null){
			values.put("devName", devName);
		}
		if (devpwd != null) {
			values.put("devpwd", devpwd);
		}
		if (isAlarmOn != null) {
			values.put("isAlarmOn", isAlarmOn);
		}
		if (devPic != null) {
			values.put("devPic", devPic);
		}
		if (newWorkState != null) {
			values.put("newWorkState", newWorkState);
		}
		if (bInLan != null) {
			values.put("bInLan", bInLan);
		}
		// Only non-null arguments become columns, so passing null leaves that column as it is.
		return this.update(values, " devID = '" + escape(deviceNo) + "' ");
	}

	/**
	 * 编辑摄像机
	 * 
	 * @param dvInfo
	 */
	public boolean updateDeviceVOByDeviceNo(DeviceInfoVO dvInfo) {
		ContentValues values = new ContentValues();
		if(dvInfo.getDevName() != null){
			values.put("devName", dvInfo.getDevName());
		}
		if(dvInfo.getDevpwd() != null){
			values.put("devpwd", dvInfo.getDevpwd());
		}
		if(dvInfo.getIsAlarmOn() != null){
			values.put("isAlarmOn", dvInfo.getIsAlarmOn());
		}
		if(dvInfo.getDevPic() != null){
			values.put("devPic", dvInfo.getDevPic());
		}
		if(dvInfo.getNetWorkState() != null){
			values.put("newWorkState", dvInfo.getNetWorkState());
		}
		if(dvInfo.getNickname() != null){
			values.put("nickname", dvInfo.getNickname());
		}
		if(dvInfo.getbInLan() !=null){
			values.put("bInLan", dvInfo.getbInLan());
		}
		return this.update(values, " devID = '" + escape(dvInfo.getDevID()) + "' ");
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escape(String value) {
		// String.valueOf turns a null id into the text "null". For example, ab'c becomes ab''c,
		// which keeps the quoted literal intact.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 编辑公用
	 * 
	 * @param contentValues
	 * @param sqlwhere
	 */
	private boolean update(ContentValues contentValues, String sqlwhere) {
		boolean result = false;
		DBHelpe dbHelpe = new DBHelpe(context);
		try {
			result = dbHelpe.update("video_list", contentValues, sqlwhere);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取摄像机
	 */
	public List<DeviceInfoVO> getDeviceList(String whereSql) {
		// whereSql is passed through as it is, so callers must escape any values they put into it.
		return getDeviceLists(whereSql);
	}

	/**
	 * 获取摄像机列表
	 * 
	 * @param sqlWhere
	 */
	private List<DeviceInfoVO> getDeviceLists(String sqlWhere) {
		DBHelpe dbHelpe = new DBHelpe(context);
		List<DeviceInfoVO> list = new ArrayList<DeviceInfoVO>();
		Cursor cursor = null;
		try {
			dbHelpe.open();
			// The column order here fixes the cursor indexes 0 to 8 read below. Rows come back
			// sorted newest first by createTime.
			cursor = dbHelpe.queryByGroupAHaving("video_list", 
					new String[] {"nid", "devID", "devName", "devpwd","isAlarmOn", "devPic", "newWorkState", "nickname", "bInLan"},
					null, 
					sqlWhere, 
					null, 
					" createTime desc", 
					null);
			// A null or empty cursor gives an empty list. An exception part way through returns
			// the rows added so far.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					DeviceInfoVO monitor = new DeviceInfoVO();
					monitor.setNid(cursor.getString(0));
					monitor.setDevID(cursor.getString(1));
					monitor.setDevName(cursor.getString(2));
					monitor.setDevpwd(cursor.getString(3));
					monitor.setIsAlarmOn(cursor.getString(4));
					monitor.setDevPic(cursor.getString(5));
					monitor.setNetWorkState(cursor.getString(6));
					monitor.setNickname(cursor.getString(7));
					monitor.setbInLan(cursor.getString(8));
					
					list.add(monitor);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, so the cursor and the helper are always released.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			dbHelpe.close();
		}
		return list;
	}
}
