/*
 * Builds a 20-byte request: byte 0 is the message type, byte 1 is the fixed user type 2, and the
 * consignee phone number is written from byte 2.
 */
package com.sydatro.ProductForGKHHConsignee.struct.receive;

import com.sydatro.utils.TypeConverter;

public class QueryConsigneeData {
	private static final byte MSG_TYPE = (byte) 0xc5;
	public static final byte USER_TYPE = 2;
	private String ConsigneeTel;

	public QueryConsigneeData(String ConsigneeTel) {
		this.ConsigneeTel = ConsigneeTel;
	}

	public byte[] writeObject() {
		byte[] b = new byte[20];
		for (int i = 0; i < b.length; i++) {
			b[i] = 0;
		}
		b[0] = MSG_TYPE;
		b[1] = USER_TYPE;
		TypeConverter
				.copyStringToByte(b, 2, this.ConsigneeTel, b.length);
		return b;
	}
}
