/*
 * Decodes a variable-length response whose body is JSON text: a type byte, a 4-byte length decoded
 * by TypeConverter.hexByteToInt, then that many bytes turned into a String.
 */
package com.sydatro.ProductForGKHHConsignee.struct.receive;

import com.sydatro.utils.TypeConverter;

import java.io.Serializable;

public class JsonStruct implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private byte msgType;//消息类型
	private int jsonSize;//JSON 长度
	private String json;//JSON

	public JsonStruct(byte[] bytes) {
		this.msgType = bytes[0];

		byte[] jsonSize = new byte[4];
		for (int i = 0; i < jsonSize.length; i++) {
			jsonSize[i] = 0;
		}
		System.arraycopy(bytes, 1, jsonSize, 0, jsonSize.length);
		this.jsonSize = TypeConverter.hexByteToInt(jsonSize);

		// The length read from the message sizes this array, so bytes must hold at least 5 +
		// jsonSize bytes. A negative length throws NegativeArraySizeException, and a short message
		// makes System.arraycopy throw.
		byte[] json = new byte[this.jsonSize];
		for (int i = 0; i < json.length; i++) {
			json[i] = 0;
		}
		System.arraycopy(bytes, 5, json, 0, json.length);
		// Decodes with the platform default charset.
		this.json = new String(json);

	}

	@Override
	public String toString() {
		return "JsonStruct [msgType=" + msgType + ", jsonSize=" + jsonSize + ", json=" + json + "]";
	}



	public byte getMsgType() {
		return msgType;
	}

	public void setMsgType(byte msgType) {
		this.msgType = msgType;
	}

	public int getJsonSize() {
		return jsonSize;
	}

	public void setJsonSize(int jsonSize) {
		this.jsonSize = jsonSize;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

}
