package com.smart.ble;

/**
 * 解析心率带的广播包（scanRecord）。广播包由若干 AD 结构组成：[长度][类型][数据]，长度为 0 处结束；
 * 序列号在厂商数据（类型 0xFF）里，前 2 字节是厂商编号，其后是序列号的 ASCII 文字。
 */
public class BleScanRecordParser {

	private static final int TYPE_MANUFACTURER_DATA = 0xFF;

	private static BleScanRecordParser bleScanRecordParser = null;

	public static BleScanRecordParser getInstance() {
		if (bleScanRecordParser == null) {
			bleScanRecordParser = new BleScanRecordParser();
		}
		return bleScanRecordParser;
	}

	public ScanRecordResult parseRecord(byte[] scanRecord) {
		ScanRecordResult result = new ScanRecordResult();
		int index = 0;
		while (index < scanRecord.length) {
			int length = scanRecord[index] & 0xFF;
			if (length == 0) {
				break;
			}
			int type = scanRecord[index + 1] & 0xFF;
			if (type == TYPE_MANUFACTURER_DATA) {
				result.sn = new String(scanRecord, index + 4, length - 3);
			}
			index += length + 1;
		}
		return result;
	}

	public static class ScanRecordResult {

		private String sn = null;

		/** 没有厂商数据时为 null */
		public String getSn() {
			return sn;
		}
	}
}
