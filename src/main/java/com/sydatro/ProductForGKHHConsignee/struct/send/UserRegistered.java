/*
 * Packs a registration request into 84 bytes: type 0xD9, user type 0x02, the phone number in a
 * 16-byte slot at offset 2, the password in 60 bytes at offset 18, and the code in 5 bytes at
 * offset 78. The header and slots add up to 83, so the array is one byte longer than the fields it
 * carries.
 */
package com.sydatro.ProductForGKHHConsignee.struct.send;

import com.sydatro.utils.TypeConverter;

public class UserRegistered {
	
	public static final byte MSG_TYPE = (byte)0xD9;
	
	public static final byte USER_TYPE = (byte)0x02;
	
	private String driverTel;
	
	private String password;
	
	private String verificationCode;

	public UserRegistered(String driverTel, String password,
			String verificationCode) {
		super();
		this.driverTel = driverTel;
		this.password = password;
		this.verificationCode = verificationCode;
	}
	
	public byte[] writeObject(){
		byte[] data = new byte[84];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte)0x00;
		}
		int count = 0;
		data[count] = MSG_TYPE;count++;
		data[count] = USER_TYPE;count++;
		
		// This phone slot is 16 bytes wide, against 12 in the heartbeat and password-reset
		// requests, so every offset after it is shifted by 4.
		TypeConverter.copyStringToByte(data, count, this.driverTel, 16);
		count += 16;
		TypeConverter.copyStringToByte(data, count, this.password, 60);
		count += 60;
		TypeConverter.copyStringToByte(data, count, this.verificationCode, 5);
		
		return data;
	}
	
	
	

}
