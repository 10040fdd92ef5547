/*
 * Holds integer codes for screen exchanges: request and result pairs for shipper, consignee,
 * goods, administrative city, goods damage and goods loss, plus a no-data result and two finish
 * codes. All seventeen values, 1 through 17, are distinct.
 */
package com.sydatro.constant;

public class NumberCode {
	
	/**
	 * The finish codes take 16 and 17, after the paired codes 1 to 14 and NO_DATA_RESULTCODE at
	 * 15, so they do not collide with them.
	 */
	public final static int IS_FINISH_ACTIVITY = 16;
	
	public final static int FINISH_ACTIVITY= 17;

	public final static int IMAGE_CAPTURE_REQUESTCODE = 1;

	public final static int GET_CONTENT_REQUESTCODE = 2;

	public final static int SHIPPER_REQUESTCODE = 3;
	
	public final static int SHIPPER_RESULTCODE = 4;
	
	public final static int CONSIGNEE_REQUESTCODE = 5;
	
	public final static int CONSIGNEE_RESULTCODE = 6;

	public final static int GOODS_REQUESTCODE = 7;
	
	public final static int GOODS_RESULTCODE = 8;
	
	public final static int ADMINISTARTIVE_CITY_REQUESTCODE = 9;
	
	public final static int ADMINISTARTIVE_CITY_RESULTCODE = 10;
	
	public final static int GOODS_DAMAGE_REQUESTCODE = 11;
	
	public final static int GOODS_DAMAGE_RESULTCODE = 12;
	
	public final static int GOODS_LOSE_REQUESTCODE = 13;
	
	public final static int GOODS_LOSE_RESULTCODE = 14;
	
	public final static int NO_DATA_RESULTCODE = 15;
	
	
}
