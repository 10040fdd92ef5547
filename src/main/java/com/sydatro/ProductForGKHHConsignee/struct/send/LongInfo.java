/*
 * Serializable pair of phone number and password that is carried in a broadcast extra.
 */
package com.sydatro.ProductForGKHHConsignee.struct.send;

import java.io.Serializable;

/**
 * 登录信息，由广播交给 TCPConnectService，以 JSON 帧（0xDF）发送。
 */
public class LongInfo implements Serializable {

	/**
	 * Fixed so that sender and receiver in the same build agree on the serialized form.
	 */
	private static final long serialVersionUID = 1L;

	private String phoneNo;
	/**
	 * No getter is defined; the value still travels through Java serialization and through
	 * reflection-based JSON.
	 */
	private String passWord;

	public LongInfo(String phoneNo, String passWord) {
		this.phoneNo = phoneNo;
		this.passWord = passWord;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

}
