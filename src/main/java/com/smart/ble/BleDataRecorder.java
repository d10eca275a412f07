/*
 * Collects offline (burst) packets from the device as hex strings and, once a packet carries the
 * end marker, turns them into timed heart-rate and step records. recordBurstData queues the
 * packets. When the marker arrives, it posts a reset-stored-data command to the main thread for 3
 * seconds later and parses on a ThreadPool worker. Parsing strips each packet's first byte, cuts
 * the joined text at the marker and splits it at F10000 into a header and records. Each record
 * gets an absolute time from the header's uptime. Records that pass the step check go to
 * SportOfflineDataCalculateHelper, and clearCache is the only place the packet queue is emptied.
 */
package com.smart.ble;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.smart.newsportdata_offline.SportOfflineDataCalculateHelper;
import com.smart.util.BroadcastUtil;
import com.smart.util.DateUtil;
import com.smart.util.ILog;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.common.ThreadPool;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 收集离线（burst）数据，收到结束标志 FF 后解析，并逐条判断是否合格
 */
public class BleDataRecorder {

	/**
	 * Raw hex packets in arrival order; only clearCache empties this list.
	 */
	private LinkedList<String> dataLinkedList = new LinkedList<String>();
	private static BleDataRecorder bleDataRecorder = null;
	/**
	 * Record separator; the group before the first one is the header.
	 */
	private static final String SPLIT_FLAG = "F10000";
	private static final int BYTE_LENGTH = 2;
	
	public static BleDataRecorder getInstance(){
		if(bleDataRecorder == null){
			bleDataRecorder = new BleDataRecorder();
		}
		return bleDataRecorder;
	}
	
	/**
	 * True from the first packet of a session until parsing finishes; the start broadcast goes out
	 * only while it is still false.
	 */
	private boolean syn_offline_data = false;
	/**
	 * Set when the end marker arrives; while true, incoming packets are dropped. Only clearCache
	 * and a completed startCheckOfflineData clear it.
	 */
	private boolean parse_real_start = false;
	
	public void recordBurstData(String data_str){
		if(!syn_offline_data){
			BroadcastUtil.sendBroadcast("LD_AIMERofflineDataIsSyn");
			ILog.e("----数据同步开始----------");
		}
		syn_offline_data = true;
		if(!parse_real_start){
			dataLinkedList.add(data_str);
			// The end marker counts only from char 2 on, outside the two-char prefix that
			// parseBurstData strips from each packet, and only where it starts a byte.
			if(-1 != indexOfFF(data_str, BYTE_LENGTH)){
				ILog.e("-------parseBurstData------开始解析------");
				parse_real_start = true;
				startParseOfflineData();
			}
		}
	}
	
	/** Index of the first "FF" at or after from that starts a byte, or -1. */
	private static int indexOfFF(String data, int from){
		// Skips hits at odd offsets, so an FF that spans two bytes is not taken as the marker: in
		// "AFFF" the first hit at 1 is odd, the search resumes at 2 and returns 2; in "0FF0" it
		// returns -1.
		int index = data.indexOf("FF", from);
		while(index != -1 && index % BYTE_LENGTH != 0){
			index = data.indexOf("FF", index + 1);
		}
		return index;
	}
	
	Handler handler = new Handler(Looper.getMainLooper());
	private void startParseOfflineData(){
		// 3 秒后向设备写入清除已存储数据的命令
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				BleNewHelper.getInstance().writeCommandForResetStoredData();
			}
		},3000);
		// Parsing runs on a worker thread, not on the main-thread handler used for the reset
		// command.
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				parseBurstData();
			}
		});
	}
	
	private void parseBurstData(){
		int size = dataLinkedList.size();
		ILog.e("-------parseBurstData------0------: " + size);
		if(size == 0){
			syn_offline_data = false;
			BroadcastUtil.sendBroadcast("LD_AIMERofflineDataIsSynFinished");
			ILog.e("----数据同步结束-----0-----");
			return;
		}
		String data;
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < size; i++) {
			data  = dataLinkedList.get(i);
			// Drops the first byte (two hex chars) of each packet; a packet shorter than two chars
			// would throw here.
			data = data.substring(BYTE_LENGTH);
			stringBuilder.append(data);
		}
	
		data = stringBuilder.toString();
		int indexOfFF = indexOfFF(data, 0);
		if(-1 != indexOfFF){
			data = data.substring(0,indexOfFF);
		}
		
		// String.split drops trailing empty parts, so text made only of separators, such as
		// "F10000F10000", gives zero groups, while empty text gives one empty group that is caught
		// below.
		String[] data_group = data.split(SPLIT_FLAG);
		
		int group_length = data_group.length;
		if(group_length == 0){
			syn_offline_data = false;
			BroadcastUtil.sendBroadcast("LD_AIMERofflineDataIsSynFinished");
			ILog.e("----数据同步结束-----1-----");
			return;
		}
		ILog.e("-------parseBurstData------3------: " + data_group.length);
		data = data_group[0];
		if(TextUtils.isEmpty(data)){
			syn_offline_data = false;
			BroadcastUtil.sendBroadcast("LD_AIMERofflineDataIsSynFinished");
			return;
		}
		int data_length = data.length();
		// The header must hold at least 12 bytes, since bytes 8 to 11 are read next.
		if(data_length < 24){
			syn_offline_data = false;
			BroadcastUtil.sendBroadcast("LD_AIMERofflineDataIsSynFinished");
			return;
		}
		String hr;
		String step;
		
		String minuteCountAndTime;
		String temp;
		
		String serial_number = data.substring(0,0 + 8);
		String battery_level_flag = data.substring(2 *  5, 2 * 6);
		minuteCountAndTime = data.substring(2 *  8, 2 * 12);
			
		ILog.e(serial_number + "   "+ battery_level_flag+"   "+minuteCountAndTime);
		
		Long current_time = System.currentTimeMillis()/1000;
		// The header's bytes 8 to 11 are treated as seconds since the device powered up: with now
		// at 1,000,000 and 00000E10 (3600), power_up_time is 996,400.
		Long power_up_time_Long  = Long.valueOf(minuteCountAndTime,16);
		Long power_up_time = current_time - power_up_time_Long;
		LinkedHashMap<Long ,LinkedList<int[]>> dataMap = new LinkedHashMap<Long ,LinkedList<int[]>>();
		//从 1 开始的原因是去掉头部（第一个包）
		for (int j = 1; j < group_length; j++) {
			data = data_group[j];
			data_length = data.length();
			// Each record starts with a 4-byte offset and one more byte, so shorter records are
			// skipped.
			if(data_length < 10){
				ILog.e("wx","--------离线数据-异常-----------------：： "+data);
				continue;
			}
			
			minuteCountAndTime = data.substring(0,0 + 8);
			
			Long single_count_time = Long.valueOf(minuteCountAndTime,16);
		
			// Power-up time plus the record's offset gives its epoch seconds; a repeated time
			// replaces the earlier record in dataMap.
			long power_up_time_add_count_time = power_up_time + single_count_time;
			
				LinkedList<int[]> linkedList = new LinkedList<int[]>();
			// Samples start at byte 5 and are 2 bytes each; integer division drops a trailing
			// partial sample. Only the high nibble of the step byte is kept, so "4837" gives hr
			// 0x48 = 72 and step 3.
			temp = data.substring(BYTE_LENGTH * 5);
			int size2 = temp.length()/(BYTE_LENGTH*2);
			String hr_step;
			for (int i = 0; i < size2; i++) {
				hr_step = temp.substring(i * 2 * BYTE_LENGTH, i * 2 * BYTE_LENGTH + BYTE_LENGTH*2);
				hr = hr_step.substring(0, 0 + BYTE_LENGTH);
				step = hr_step.substring(BYTE_LENGTH, BYTE_LENGTH * 2);
				int hr_int = Integer.valueOf(hr,16);
				step = step.substring(0,0 + 1);
				int step_int = Integer.valueOf(step,16);
				
				int[] single = new int[]{hr_int,step_int};
				linkedList.add(single);
			}
			dataMap.put(power_up_time_add_count_time, linkedList);
		}

		ILog.e("-------parseBurstData------5------: 数据量 ： "+dataMap.size()+" 条");

		startCheckOfflineData(dataMap);
	}
	
	/**
	 * 判断 每条离线数据是否合格
	 * 
	 * */
	private void startCheckOfflineData(LinkedHashMap<Long ,LinkedList<int[]>> dataMap){
		if(dataMap == null){
			syn_offline_data = false;
			BroadcastUtil.sendBroadcast("LD_AIMERofflineDataIsSynFinished");
			ILog.e("----数据同步结束-----2-----");
			return;
		}
		int size = dataMap.size();
		if(size == 0){
			syn_offline_data = false;
			BroadcastUtil.sendBroadcast("LD_AIMERofflineDataIsSynFinished");
			ILog.e("----数据同步结束-----3-----");
			return;
		}
		
		// LinkedHashMap keeps record order, so records are checked in the order they were parsed.
		for(Map.Entry<Long ,LinkedList<int[]>> entry : dataMap.entrySet()){
			long time  = entry.getKey();
			
			LinkedList<int[]> data= entry.getValue();
			
			parseSingleOfflineData(time, data);
		}
		
		parse_real_start = false;
		syn_offline_data = false;
		BroadcastUtil.sendBroadcast("LD_AIMERofflineDataIsSynFinished");
		ILog.e("----数据同步结束-----100-----");
	}
	
	/**
	 * Count of records accepted since the last clearCache; used only for logging.
	 */
	int right_count = 0;
	
	private void parseSingleOfflineData(
			long time, LinkedList<int[]> data) {
		
		int data_length = data.size();
		if(data_length == 0){
			return;
		}

		int total_steps = 0;
		for (int i = 0; i < data_length; i++) {
			total_steps += data.get(i)[1];
		}

		// Distance is steps times 0.8. A record is rejected when it has under 180 samples and a
		// distance under 500, or a distance under 100 at any length. For example, 150 samples with
		// 700 steps (560) pass, and 200 samples with 100 steps (80) fail.
		double pre_distance = MathUtil.multiply(total_steps, 0.8);
		if((data_length < 180 && pre_distance <500) || (pre_distance < 100)){
			ILog.e("wx","-------不合格数据---------: "+DateUtil.timestamp2String(time,"yyyy-MM-dd HH:mm:ss"));
			return;
		}
		
		right_count ++;
		
		ILog.e("---合格数据---: "+right_count+" 条  : "+time+"  日期: "+DateUtil.timestamp2String(time,"yyyy-MM-dd HH:mm:ss"));
		
		new SportOfflineDataCalculateHelper(time,data).start();
	}
	
	public void clearCache(){
		// syn_offline_data is left as is; it is cleared only when parsing ends.
		parse_real_start = false;
		dataLinkedList.clear();
		right_count = 0;
	}
	
	public boolean isSyn_offline_data() {
		return syn_offline_data;
	}
}
