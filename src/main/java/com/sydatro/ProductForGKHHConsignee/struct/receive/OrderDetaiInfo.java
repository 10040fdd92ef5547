/*
 * Decodes a length-prefixed response into its type byte and a JSON string. Bytes 1 to 4 give the
 * body length through TypeConverter.hexByteToInt, and that many bytes from offset 5 become text in
 * the platform default charset.
 */
package com.sydatro.ProductForGKHHConsignee.struct.receive;

import com.sydatro.utils.TypeConverter;

import java.io.Serializable;

public class OrderDetaiInfo implements Serializable {

	private static final long serialVersionUID = 1L;//序列化
	
	private byte msgType;//消息类型
	private int msgLenght;//json长度
	private String jsonresult;// JSON返回值

	public OrderDetaiInfo(byte[] bytes) {
		this.msgType = bytes[0];

		byte[] msgLenght = new byte[4];
		for (int i = 0; i < msgLenght.length; i++) {
			msgLenght[i] = 0;
		}
		System.arraycopy(bytes, 1, msgLenght, 0, msgLenght.length);
		this.msgLenght = TypeConverter.hexByteToInt(msgLenght);

		// Requires bytes to hold 5 + msgLenght bytes. A negative length throws
		// NegativeArraySizeException, and a shorter array makes System.arraycopy throw.
		byte[] jsonresult = new byte[this.msgLenght];
		for (int i = 0; i < jsonresult.length; i++) {
			jsonresult[i] = 0;
		}
		System.arraycopy(bytes, 5, jsonresult, 0, jsonresult.length);

		this.jsonresult = new String(jsonresult);
	}

	@Override
	public String toString() {
		return "OrderDetaiInfo [msgType=" + msgType + ", msgLenght=" + msgLenght + ", jsonresult=" + jsonresult + "]";
	}

	public byte getMsgType() {
		return msgType;
	}

	public int getMsgLenght() {
		return msgLenght;
	}

	public String getJsonresult() {
		return jsonresult;
	}
}
