/*
 * Builds an order-track request as JSON holding the phone number and the order id. It is framed
 * with a type byte and a 4-byte length, the same way ConfirmationGoods frames its JSON.
 */
package com.sydatro.ProductForGKHHConsignee.struct.send;

import com.sydatro.utils.TypeConverter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单轨迹数据结构
 * 
 *	格式：   信息标记头  +json数据
 *
 *	输入项：{"phoneNo":"电话号码","ordIdSeq":"查询的运单号Ordseq"}
 */

public class OrderNodeTrack {
	// 消息类型
	private static final byte MSG_TYPE = (byte) 0xF4;
	// 电话号码
	private String phoneNo;
	
	// 订单号
	private long ordIdSeq;

	/**
	 * 构造方法
	 * 
	 * @param phoneNo
	 *            电话号码
	 * @param ordIdSeq
	 *            订单号
	 */
	public OrderNodeTrack(String phoneNo,long ordIdSeq) {
		this.phoneNo = phoneNo;
		this.ordIdSeq = ordIdSeq;
	}

	/**
	 * 写对象
	 */
	public byte[] writeObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("phoneNo", phoneNo);
			// Appending an empty string sends the order id as a JSON string, so 123 goes out in
			// quotes rather than as a number. A null phoneNo is dropped from the JSON by put.
			jsonObj.put("ordIdSeq", ordIdSeq+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonresult = jsonObj.toString();
		int jsonLength = jsonresult.getBytes().length;
		// Byte 0 holds the type, bytes 1 to 4 the JSON byte length, and the JSON follows from byte
		// 5.
		byte tempData[] = new byte[5 + jsonLength];
		for (int i = 0; i < tempData.length; i++) {
			tempData[i] = 0;
		}
		tempData[0] = MSG_TYPE;
		TypeConverter.copyIntToHexByte(tempData, 1, jsonLength);
		TypeConverter.copyStringToByte(tempData, 5, jsonresult, jsonLength);

		return tempData;
	}

	@Override
	public String toString() {
		return "OrderNodeTrack [phoneNo=" + phoneNo + ", ordIdSeq=" + ordIdSeq
				+ "]";
	}
	
}
