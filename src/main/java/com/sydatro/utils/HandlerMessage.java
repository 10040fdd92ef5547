/*
 * Shared integer codes for handler and broadcast messages, falling in two ranges: 2 to 12, and 200
 * to 204 plus 400 and 402. No two constants share a value.
 */
package com.sydatro.utils;

public class HandlerMessage {
	
	
	public final static int SUCCESS = 201;

	public final static int ACCOUNT = 2;
	
	public final static int NORMAL = 200;
	
	public final static int REPEAT = 203;
	
	public final static int LOSS = 204;
	
	public final static int ANOMALY = 400;
	
	public final static int FAILED = 202;
	
	public final static int LOCATION = 3;
	
	public final static int INTEGER = 4;
	
	public final static int DEFAULT = 5;
	
	/**
	 * BaseActivity sends this value as the MESSAGE_KEY extra of its broadcast to the TCP
	 * connection receiver.
	 */
	public final static int EXIT = 6;
	
	public final static int REMOVE = 7;
	
	public final static int NOTIFY_REFRESH = 8;
	
	public final static int CONNECT_FAILED = 9;
	
	public final static int CONNECT_SUCCESS = 10;
	
	public final static int EMPTY_LOCATION = 11;
	
	public final static int SET_CLOSS = 12;
	
	/**
	 * RECONNECTION sits next to ANOMALY in the 400 range, apart from the small codes 2 to 12.
	 */
	public final static int RECONNECTION = 402;
	

}
