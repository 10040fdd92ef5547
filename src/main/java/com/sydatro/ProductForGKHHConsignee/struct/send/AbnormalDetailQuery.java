/*
 * Packs a phone number, a page number, a page size and an order id sequence into a fixed 32-byte
 * request headed by its message type, for querying abnormal-item details.
 */
package com.sydatro.ProductForGKHHConsignee.struct.send;

import com.sydatro.utils.TypeConverter;

import java.io.Serializable;

/**
 * 异常件详情查询数据结构
 */
public class AbnormalDetailQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final byte MSG_TYPE = (byte) 0xf8;

	private String phoneNo;

	private int npage;

	private int rows;

	private long ordIdSeq;

	/**
	 * This is the packet length, used both to size the array in writeObject and in toString. The
	 * last field ends at byte 31, so 32 leaves no spare bytes.
	 */
	private int bytes_length = 32;

	public AbnormalDetailQuery(String phoneNo, int npage, int rows,
			long ordIdSeq) {
		this.phoneNo = phoneNo;
		this.npage = npage;
		this.rows = rows;
		this.ordIdSeq = ordIdSeq;
	}

	/**
	 * 写对象
	 */
	public byte[] writeObject() {
		// Layout: byte 0 MSG_TYPE, 1-15 phoneNo (15 bytes), 16-19 npage, 20-23 rows, 24-31
		// ordIdSeq.
		byte tempData[] = new byte[this.bytes_length];
		for (int i = 0; i < tempData.length; i++) {
			tempData[i] = 0;
		}
		tempData[0] = MSG_TYPE;

		// Capping the phone number at 15 bytes keeps it within bytes 1 to 15, so it cannot reach
		// npage at byte 16.
		TypeConverter.copyStringToByte(tempData, 1, phoneNo, 15);
		TypeConverter.copyIntToByte(tempData, 16, npage);
		TypeConverter.copyIntToByte(tempData, 20, rows);
		TypeConverter.copyLongToByte(tempData, 24, ordIdSeq);

		return tempData;
	}

	@Override
	public String toString() {
		return "AbnormalDetailQuery [bytes_length=" + bytes_length
				+ ", phoneNo=" + phoneNo + ", npage=" + npage + ", rows="
				+ rows + ", ordIdSeq=" + ordIdSeq + "]";
	}

}
