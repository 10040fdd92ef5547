/*
 * Lays out a password-reset request in 79 bytes: type 0xAB, user type 0x02, the phone number in 12
 * bytes at offset 2, the password in 60 bytes at offset 14, and the verification code in 5 bytes
 * at offset 74. The sum 2 + 12 + 60 + 5 = 79 matches the array size.
 */
package com.sydatro.ProductForGKHHConsignee.struct.send;

import com.sydatro.utils.TypeConverter;

public class RetrievePassword {
	
	private static final byte MSG_TYPE = (byte)0xAB;
	
	private static final byte USER_TYPE = (byte)0x02;
	
	private String phoneNo;
	
	private String password;
	
	private String verificationCode;
	

	public RetrievePassword(String phoneNo, String password,
			String verificationCode) {
		super();
		this.phoneNo = phoneNo;
		this.password = password;
		this.verificationCode = verificationCode;
	}

	public byte[] writeObject(){
		byte[] data = new byte[79];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte)0x00;
		}
		int count = 0;
		data[count] = MSG_TYPE;count++;
		data[count] = USER_TYPE;count++;
		// Each slot width must match the receiver's layout, because every later offset is derived
		// from the widths before it.
		TypeConverter.copyStringToByte(data, count, this.phoneNo,12);
		count += 12;
		TypeConverter.copyStringToByte(data, count, this.password, 60);
		count += 60;
		TypeConverter.copyStringToByte(data, count, this.verificationCode, 5);
		
		return data;
	}
	
	
	

}
