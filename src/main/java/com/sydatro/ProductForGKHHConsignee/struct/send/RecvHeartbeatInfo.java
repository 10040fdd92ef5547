/*
 * Serializes a heartbeat into 34 bytes: message type 0x7E, user type 0x02, the phone number in a
 * 12-byte slot at offset 2, and the command text in a 20-byte slot at offset 14. The header and
 * both slot widths add up to 2 + 12 + 20 = 34, so together they span the whole array.
 */
package com.sydatro.ProductForGKHHConsignee.struct.send;

import com.sydatro.utils.TypeConverter;

public class RecvHeartbeatInfo {
	
	private static final byte msgType = (byte)0x7E;
	
	private static final byte userType = (byte)0x02;
	
	

	private String phoneNo;
	
	private String commandTransmission;

	public RecvHeartbeatInfo(String phoneNo, String commandTransmission) {
		super();
		this.phoneNo = phoneNo;
		this.commandTransmission = commandTransmission;
	}
	
	public byte[] writeObject(){
		byte[] data = new byte[34];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte)0x00;
		}
		int count = 0;
		data[count] = msgType;count++;
		data[count] = userType;count++;
		TypeConverter.copyStringToByte(data, count, this.phoneNo,12);
		// The offset advances by the slot width rather than the string length, so the command
		// field always starts at offset 14, however short the phone number is.
		count += 12;
		TypeConverter.copyStringToByte(data, count, this.commandTransmission,20);
		return data;
	}

	@Override
	public String toString() {
		return "心跳包 =  RecvDriverLatLngInfo [phoneNo=" + phoneNo
				+ ", commandTransmission=" + commandTransmission + "]";
	}
	
	

}
