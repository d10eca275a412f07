/*
 * Holds one bound device: the identity and server fields from BaseDevInfo plus a local connection
 * state. Its static methods forward unchanged to DevInfoDbHelper, so callers reach the devinfo
 * table through the model class.
 */
package com.smart.dev;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DevInfo extends BaseDevInfo{
	private static final long serialVersionUID = 1L;
	/**
	 * Saved in the state column and rewritten by onDevConnecting, onDevConnected,
	 * onDevDisconnected and initAllStates.
	 */
	private int state=0; //设备连接状态 0未连接 1连接中 2已连接

	public static void save(List<DevInfo> list){
		DevInfoDbHelper.save(list);
	}
	public static ArrayList<DevInfo> getDevInfos(){
		return DevInfoDbHelper.getDevInfos();
	}
	public static void update(String device_mac,String[] keys,Object[] new_values){
		 DevInfoDbHelper.update(device_mac, keys, new_values);
	}
	public static void updateAll(String device_mac,String[] keys,Object[] new_values){
		 DevInfoDbHelper.updateAll(device_mac, keys, new_values);
	}
	public static void onDevConnecting(String device_mac){
		DevInfoDbHelper.onDevConnecting(device_mac);
	}
	public static void onDevConnected(String device_mac){
		DevInfoDbHelper.onDevConnected(device_mac);
	}
	public static void onDevDisconnected(String device_mac){
		DevInfoDbHelper.onDevDisconnected(device_mac);
	}
	public static HashMap<String,Integer> getStateMap(){
		return DevInfoDbHelper.getStateMap();
	}
	public static DevInfo getDevInfo(String device_mac){
		return DevInfoDbHelper.getDevInfo(device_mac);
	}
	public static DevInfo getLastConnectedDevInfo(){
		return DevInfoDbHelper.getLastConnectedDevInfo();
	}
	public static List<String> getBoundedDevAddress(){
		return DevInfoDbHelper.getBoundedDevAddress();
	}
	public static void initAllStates(){
		DevInfoDbHelper.initAllStates();
	}
	public static void delete(String device_mac){
		DevInfoDbHelper.delete(device_mac);
	}
	public static void delete(){
		DevInfoDbHelper.delete();
	}
	
	
	/**
	 * The first eleven arguments go to BaseDevInfo in the same order as the table columns;
	 * DevInfoDbHelper.fromCursor relies on this order.
	 */
	public DevInfo(String uid,int app_id,String device_sn,String device_mac,String device_version,String uuid,String alias,int type,int status,long ctime,long uptime,int state){
		super(uid,app_id,device_sn,device_mac,device_version,uuid,alias,type,status,ctime,uptime);
		this.state=state;
	}
	/**
	 * Leaves state at 0, the not-connected value.
	 */
	public DevInfo(){
		super();
	}

	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	
}
