/*
 * Packs a consignee's name, phone and remark into a fixed 360-byte registration request headed by
 * its message type.
 */
package com.sydatro.ProductForGKHHConsignee.struct.send;

import com.sydatro.utils.TypeConverter;

import java.io.Serializable;

public class ConsigneeRegisteredData implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final byte MSG_TYPE = (byte) 0xb9;
	private String ConsigneeName;
	private String ConsigneeTel;
	private String remark;

	public ConsigneeRegisteredData(String ConsigneeName, String ConsigneeTel,
			String remark) {
		this.ConsigneeName = ConsigneeName;
		this.ConsigneeTel = ConsigneeTel;
		this.remark = remark;
	}

	public byte[] writeObject() {
		byte[] b = new byte[360];
		for (int i = 0; i < b.length; i++) {
			b[i] = 0;
		}
		b[0] = MSG_TYPE;
		// The fields sit end to end: name in bytes 1 to 40, phone in 41 to 56, remark in 57 to
		// 356. Bytes 357 to 359 are not written.
		TypeConverter
				.copyStringToByte(b, 1, this.ConsigneeName, 40);
		TypeConverter
				.copyStringToByte(b, 41, this.ConsigneeTel, 16);
		TypeConverter
				.copyStringToByte(b, 57, this.remark, 300);

		return b;
	}

}
