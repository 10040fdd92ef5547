/*
 * Decodes one fixed 336-byte order entry of an order-list response into read-only fields. The
 * constructor first copies each field from a fixed offset into its own buffer, then converts them
 * all together. Text goes through TypeConverter.byteToString, counts and statuses through
 * byteToInt, weight and volume through byteToFloat, and the two sequence ids through byteToLong.
 */
package com.sydatro.ProductForGKHHConsignee.struct.receive;

import com.sydatro.utils.TypeConverter;

import java.io.Serializable;

public class OrderListQueryBak implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Equals the end of the last field: originalIdSeq covers offsets 328 to 335, so an entry spans
	 * bytes 0 to 335.
	 */
	public static final int STRUCT_SIZE = 336;
	private byte msgType;//消息类型
	private String ordCode;//订单号
	private int totalPiece;//总件数
	private float weight;//重量
	private float volume;//体积
	private String sendCompany;//发货单位
	private int orderSendStatus;//订单状态
	private int ordStatus;//投诉状态
	private String station;//目的站
	private int isAbnormal;//是否异常(0正常,1异常)
	private String rec_starttime_time;//收货开始时间
	private String rec_endtime_time;//收货结束时间
	private long ordIdSeq;//订单号Seq
	private long originalIdSeq;//原始订单号Seq
	
	/**
	 * bytes must start with the type byte and hold at least STRUCT_SIZE bytes; a shorter array
	 * makes System.arraycopy throw IndexOutOfBoundsException before any field is assigned.
	 */
	public OrderListQueryBak(byte[] bytes) {
		
		byte[] ordCode = new byte[50];//订单号
		for (int i = 0; i < ordCode.length; i++) {
			ordCode[i] = 0;
		}
		System.arraycopy(bytes, 1, ordCode, 0, ordCode.length);
		
		byte[] totalPiece = new byte[4];//总件数
		for (int i = 0; i < totalPiece.length; i++) {
			totalPiece[i] = 0;
		}
		// Starts at offset 52, not 51: ordCode fills 1 to 50, so byte 51 is not read.
		System.arraycopy(bytes, 52, totalPiece, 0, totalPiece.length);
		
		byte[] weight = new byte[4];//重量
		for (int i = 0; i < weight.length; i++) {
			weight[i] = 0;
		}
		System.arraycopy(bytes, 56, weight, 0, weight.length);
		
		
		byte[] volume = new byte[4];//体积
		for (int i = 0; i < volume.length; i++) {
			volume[i] = 0;
		}
		System.arraycopy(bytes, 60, volume, 0, volume.length);
		
		byte[] sendCompany = new byte[200]; //发货单位
		for (int i = 0; i < sendCompany.length; i++) {
			sendCompany[i] = 0;
		}
		// 200 bytes starting at 64 run through offset 263, which places orderSendStatus at 264.
		System.arraycopy(bytes, 64, sendCompany, 0, sendCompany.length);
		
		byte[] orderSendStatus = new byte[4];//订单状态
		for (int i = 0; i < orderSendStatus.length; i++) {
			orderSendStatus[i] = 0;
		}
		System.arraycopy(bytes, 264, orderSendStatus, 0, orderSendStatus.length);
		
		byte[] ordStatus = new byte[4];//投诉状态
		for (int i = 0; i < ordStatus.length; i++) {
			ordStatus[i] = 0;
		}
		System.arraycopy(bytes, 268, ordStatus, 0, ordStatus.length);
		
		byte[] station = new byte[3];//目的站
		for (int i = 0; i < station.length; i++) {
			station[i] = 0;
		}
		System.arraycopy(bytes, 272, station, 0, station.length);
		
		byte[] isAbnormal = new byte[4];//是否异常(0正常,1异常)
		for (int i = 0; i < isAbnormal.length; i++) {
			isAbnormal[i] = 0;
		}
		// station takes 272 to 274, so byte 275 is skipped and this 4-byte flag starts at 276.
		System.arraycopy(bytes, 276, isAbnormal, 0, isAbnormal.length);
		
		byte[] rec_starttime_time = new byte[20];//收货开始时间
		for (int i = 0; i < rec_starttime_time.length; i++) {
			rec_starttime_time[i] = 0;
		}
		// The two 20-byte time fields sit back to back, at 280 to 299 and 300 to 319, and are kept
		// as strings rather than parsed into dates.
		System.arraycopy(bytes, 280, rec_starttime_time, 0, rec_starttime_time.length);
		
		byte[] rec_endtime_time = new byte[20];//收货结束时间
		for (int i = 0; i < rec_endtime_time.length; i++) {
			rec_endtime_time[i] = 0;
		}
		System.arraycopy(bytes, 300, rec_endtime_time, 0, rec_endtime_time.length);
		
		byte[] ordIdSeq = new byte[8];//订单号Seq
		for (int i = 0; i < ordIdSeq.length; i++) {
			ordIdSeq[i] = 0;
		}
		// Both sequence ids are 8-byte values decoded with byteToLong, at 320 to 327 and 328 to
		// 335.
		System.arraycopy(bytes, 320, ordIdSeq, 0, ordIdSeq.length);
		
		byte[] originalIdSeq = new byte[8];//原始订单号Seq
		for (int i = 0; i < originalIdSeq.length; i++) {
			originalIdSeq[i] = 0;
		}
		System.arraycopy(bytes, 328, originalIdSeq, 0, originalIdSeq.length);
		
		// msgType is taken from byte 0 as is; the constructor does not compare it with any
		// MessageManage code.
		this.msgType = bytes[0];
		this.ordCode = TypeConverter.byteToString(ordCode);
		this.totalPiece = TypeConverter.byteToInt(totalPiece);
		this.weight = TypeConverter.byteToFloat(weight);
		this.volume = TypeConverter.byteToFloat(volume);
		this.sendCompany = TypeConverter.byteToString(sendCompany);
		this.orderSendStatus = TypeConverter.byteToInt(orderSendStatus);
		this.ordStatus = TypeConverter.byteToInt(ordStatus);
		this.station = TypeConverter.byteToString(station);
		this.isAbnormal = TypeConverter.byteToInt(isAbnormal);
		this.rec_starttime_time = TypeConverter.byteToString(rec_starttime_time);//收货开始时间
		this.rec_endtime_time = TypeConverter.byteToString(rec_endtime_time);//收货结束时间
		this.ordIdSeq = TypeConverter.byteToLong(ordIdSeq);
		this.originalIdSeq = TypeConverter.byteToLong(originalIdSeq);
	}

	@Override
	public String toString() {
		return "OrderListQueryBak [msgType=" + msgType + ", ordCode=" + ordCode + ", totalPiece=" + totalPiece + ", weight=" + weight + ", volume=" + volume + ", sendCompany=" + sendCompany + ", orderSendStatus=" + orderSendStatus + ", ordStatus=" + ordStatus + ", station=" + station + ", isAbnormal=" + isAbnormal + ", rec_starttime_time=" + rec_starttime_time + ", rec_endtime_time=" + rec_endtime_time + ", ordIdSeq=" + ordIdSeq + ", originalIdSeq=" + originalIdSeq + "]";
	}

	public byte getMsgType() {
		return msgType;
	}

	public String getOrdCode() {
		return ordCode;
	}

	public int getTotalPiece() {
		return totalPiece;
	}

	public float getWeight() {
		return weight;
	}

	public float getVolume() {
		return volume;
	}

	public String getSendCompany() {
		return sendCompany;
	}

	public int getOrderSendStatus() {
		return orderSendStatus;
	}

	public int getOrdStatus() {
		return ordStatus;
	}

	public String getStation() {
		return station;
	}

	public int getIsAbnormal() {
		return isAbnormal;
	}

	public String getRec_starttime_time() {
		return rec_starttime_time;
	}

	public String getRec_endtime_time() {
		return rec_endtime_time;
	}

	public long getOrdIdSeq() {
		return ordIdSeq;
	}

	public long getOriginalIdSeq() {
		return originalIdSeq;
	}
}
