/*
 * Builds a fixed 32-byte order-track request. Byte 0 holds the message type, byte 1 the operation
 * type, and the phone number is copied from offset 2 with a width of 15. The order sequence number
 * is copied at offset 24. Callers pass OPERATE_TYPE_LOCUS or OPERATE_TYPE_TRACK to the constructor
 * and then call writeObject for the bytes to send.
 */
package com.sydatro.ProductForGKHHConsignee.struct.send;

import com.sydatro.utils.TypeConverter;

public class OrderTrackQuery {
	
	private static final byte MSG_TYPE = (byte)0xD0;
	
	public static final byte OPERATE_TYPE_LOCUS = (byte)1;
	
	public static final byte OPERATE_TYPE_TRACK = (byte)2;
	
	private byte operateType;
	
	private String phoneNo;
	
	private long ordIdSeq;

	public OrderTrackQuery(byte operateType, String phoneNo, long ordIdSeq) {
		super();
		this.operateType = operateType;
		this.phoneNo = phoneNo;
		this.ordIdSeq = ordIdSeq;
	}
	
	public byte[] writeObject(){
		// The 32-byte size leaves exactly 8 bytes after offset 24, which is the size of a Java
		// long.
		byte[] data = new byte[32];
		// Pre-filling with 0x00 means any byte the copy helpers do not write stays zero, for
		// example the bytes between the end of the phone field and offset 24.
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte)0x00;
		}
		int count = 0;
		data[count] = MSG_TYPE;count++;
		data[count] = this.operateType;count++;
		TypeConverter.copyStringToByte(data, count, this.phoneNo,15);
		// ordIdSeq sits at a fixed offset after the padded phone number field
		count = 24;
		TypeConverter.copyLongToByte(data, count,this.ordIdSeq);
		return data;
	}

	@Override
	public String toString() {
		return "OrderTrackQuery [phoneNo=" + phoneNo + ", ordIdSeq="
				+ ordIdSeq + "]";
	}
	
	

}
