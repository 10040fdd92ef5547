/*
 * Sends a work-order list query as a length-prefixed JSON payload: one type byte 0xCA, a 4-byte
 * length written by copyIntToHexByte, then the JSON text. For example, a 40-byte JSON string
 * yields a 45-byte array. The work-sheet code travels under the JSON key "ordIdSeq", not under its
 * own name.
 */
package com.sydatro.ProductForGKHHConsignee.struct.send;

import com.sydatro.utils.TypeConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderListQuery {

	private static final byte MSG_TYPE = (byte) 0xCA;

	private String phoneNo;

	private String workSheetCode;

	private int npage;

	private int rows;

	public WorkOrderListQuery(String phoneNo, String workSheetCode,
			int npage, int rows) {
		super();
		this.phoneNo = phoneNo;
		this.workSheetCode = workSheetCode;
		this.npage = npage;
		this.rows = rows;
	}

	public byte[] writeObject() {

		JSONObject jo = new JSONObject();
		try {
			jo.put("phoneNo", phoneNo);
			jo.put("ordIdSeq", workSheetCode);
			jo.put("npage", npage);
			jo.put("rows", rows);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonresult = jo.toString();
		// The length counts encoded bytes in the platform default charset, not characters, so
		// multibyte characters enlarge both the prefix value and the array.
		int jsonLength = jsonresult.getBytes().length;
		byte[] data = new byte[5 + jsonLength];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) 0x00;
		}
		int count = 0;
		data[count] = MSG_TYPE;
		count += 1;

		TypeConverter.copyIntToHexByte(data, count, jsonLength);
		count += 4;
		TypeConverter.copyStringToByte(data, count, jsonresult,
				jsonLength);
		return data;

	}

	@Override
	public String toString() {
		return "WorkOrderListQuery [phoneNo=" + phoneNo + ", workSheetCode="
				+ workSheetCode + ", npage=" + npage + ", rows=" + rows + "]";
	}
	
	

}
