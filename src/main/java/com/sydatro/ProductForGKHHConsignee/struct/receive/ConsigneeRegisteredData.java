/*
 * Decodes a fixed-size consignee registration response into a message type and three text fields,
 * all read-only after construction. The constructor copies each field from a fixed offset of the
 * raw message and passes it to TypeConverter.byteToString.
 */
package com.sydatro.ProductForGKHHConsignee.struct.receive;

import com.sydatro.utils.TypeConverter;

import java.io.Serializable;

public class ConsigneeRegisteredData implements Serializable {

	private static final long serialVersionUID = 1L;//序列化

	/**
	 * The sum of the field widths the constructor reads: 1 type byte, 40 name bytes, 16 phone
	 * bytes and 300 remark bytes give 357.
	 */
	public static final int STRUCT_SIZE = 357;

	private byte msgType;//消息类型
	private String consigneeName;//收货人注册名称
	private String consigneeTel;//   收货人电话号码
	private String remark;

	/**
	 * Expects bytes to hold at least STRUCT_SIZE bytes, with the type at index 0; a shorter array
	 * makes System.arraycopy throw IndexOutOfBoundsException.
	 */
	public ConsigneeRegisteredData(byte[] bytes) {
		byte[] consigneeName = new byte[40];
		for (int i = 0; i < consigneeName.length; i++) {
			consigneeName[i] = 0;
		}
		System.arraycopy(bytes, 1, consigneeName, 0, consigneeName.length);

		byte[] consigneeTel = new byte[16];
		for (int i = 0; i < consigneeTel.length; i++) {
			consigneeTel[i] = 0;
		}
		System.arraycopy(bytes, 41, consigneeTel, 0, consigneeTel.length);

		byte[] remark = new byte[300];
		for (int i = 0; i < remark.length; i++) {
			remark[i] = 0;
		}
		System.arraycopy(bytes, 57, remark, 0, remark.length);

		this.msgType = bytes[0];
		this.consigneeName = TypeConverter.byteToString(consigneeName);
		this.consigneeTel = TypeConverter.byteToString(consigneeTel);
		this.remark = TypeConverter.byteToString(remark);
	}

	@Override
	public String toString() {
		return "ConsigneeRegisteredData [msgType=" + msgType + ", consigneeName=" + consigneeName + ", consigneeTel=" + consigneeTel + ", remark=" + remark + "]";
	}

	public byte getMsgType() {
		return msgType;
	}

	public String getConsigneeName() {
		return consigneeName;
	}

	public String getConsigneeTel() {
		return consigneeTel;
	}

	public String getRemark() {
		return remark;
	}

}
