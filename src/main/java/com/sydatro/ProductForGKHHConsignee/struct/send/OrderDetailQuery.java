/*
 * Packs a phone number and two order id sequences into a fixed 32-byte order-detail request headed
 * by its message type.
 */
package com.sydatro.ProductForGKHHConsignee.struct.send;

import com.sydatro.utils.TypeConverter;

import java.io.Serializable;

/**
 * 订单详情查询结构
 */
public class OrderDetailQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This value is written to byte 0 of every request.
	 */
	private static final byte msgType = (byte) 0xf5;

	private String phoneNo;

	private long ordIdSeq;

	private long originalIdSeq;

	public OrderDetailQuery(String phoneNo, long ordIdSeq, long originalIdSeq) {
		this.phoneNo = phoneNo;
		this.ordIdSeq = ordIdSeq;
		this.originalIdSeq = originalIdSeq;

	}

	/**
	 * 写对象
	 */
	public byte[] writeObject() {
		byte tempData[] = new byte[32];
		for (int i = 0; i < tempData.length; i++) {
			tempData[i] = 0;
		}
		tempData[0] = msgType;

		// Layout: phone in bytes 1 to 15, ordIdSeq in 16 to 23 and originalIdSeq in 24 to 31,
		// filling all 32 bytes.
		TypeConverter.copyStringToByte(tempData, 1, phoneNo, 15);
		TypeConverter.copyLongToByte(tempData, 16, ordIdSeq);
		TypeConverter.copyLongToByte(tempData, 24, originalIdSeq);

		return tempData;
	}

	@Override
	public String toString() {
		return "OrderDetailQuery [phoneNo=" + phoneNo + ", ordIdSeq="
				+ ordIdSeq + ", originalIdSeq=" + originalIdSeq + "]";
	}

}
