/*
 * Packs an operation type, a phone number, paging values and an order code into a fixed 84-byte
 * order-list request headed by its message type.
 */
package com.sydatro.ProductForGKHHConsignee.struct.send;

import com.sydatro.utils.TypeConverter;

import java.io.Serializable;

/**
 * 订单列表查询数据结构
 */
public class OrderListQuery implements Serializable {

	// 消息类型
	private static final byte MSG_TYPE = (byte) 0xd3;

	private int operateType;

	private String phoneNo;

	private int npage;

	private int rows;

	private String ordCode;

	public OrderListQuery(String phoneNo, int npage, int rows, String ordCode, int operateType) {
		this.phoneNo = phoneNo;
		this.npage = npage;
		this.rows = rows;
		this.ordCode = ordCode;
		this.operateType = operateType;

	}

	/**
	 * 写对象
	 */
	public byte[] writeObject() {
		byte tempData[] = new byte[28 + 56];
		for (int i = 0; i < tempData.length; i++) {
			tempData[i] = 0;
		}
		tempData[0] = MSG_TYPE;

		// Bytes 1 to 3 stay unwritten. Then operateType fills 4 to 7, phone 8 to 22, npage 24 to
		// 27, rows 28 to 31 and ordCode 32 to 81, leaving bytes 23, 82 and 83 unwritten.
		TypeConverter.copyIntToByte(tempData, 4, operateType);
		TypeConverter.copyStringToByte(tempData, 8, phoneNo, 15);
		TypeConverter.copyIntToByte(tempData, 24, npage);
		TypeConverter.copyIntToByte(tempData, 28, rows);
		TypeConverter.copyStringToByte(tempData, 32,
				ordCode, 50);

		return tempData;
	}

	@Override
	public String toString() {
		return "OrderListQuery [operateType=" + operateType + ", phoneNo=" + phoneNo
				+ ", npage=" + npage + ", rows=" + rows + ", ordCode="
				+ ordCode + "]";
	}

}
