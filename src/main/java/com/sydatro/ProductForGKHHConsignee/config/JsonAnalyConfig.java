/*
 * Converts objects to and from JSON with one shared Gson instance and wraps JSON text in a binary
 * frame for sending.
 */
package com.sydatro.ProductForGKHHConsignee.config;

import com.google.gson.Gson;
import com.sydatro.utils.TypeConverter;

/**
 * JSON 解析与 JSON 帧：1 字节消息类型 + 4 字节长度（大端）+ JSON 字节。
 */
public class JsonAnalyConfig {

	private static final Gson gson = new Gson();

	/**
	 * Serialises the object with Gson and then frames it exactly like the string overload.
	 */
	public static byte[] writeObject(byte msgType, Object object) {
		return writeObject(msgType, objectToJson(object));
	}

	public static byte[] writeObject(byte msgType, String json) {
		// 与 ConfirmationGoods.writeObject 相同：长度按平台默认编码的字节数计
		byte[] jsonBytes = json.getBytes();
		// The frame is 5 header bytes plus the JSON bytes: for "{}" it is 7 bytes, with msgType at
		// index 0, length 2 in bytes 1–4 and the JSON from byte 5.
		byte[] data = new byte[5 + jsonBytes.length];
		data[0] = msgType;
		TypeConverter.copyIntToHexByte(data, 1, jsonBytes.length);
		System.arraycopy(jsonBytes, 0, data, 5, jsonBytes.length);
		return data;
	}

	/**
	 * Returns null for a null or empty JSON string, and throws Gson's JsonSyntaxException for text
	 * that is not valid JSON.
	 */
	public static <T> T jsonToObject(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	public static String objectToJson(Object object) {
		return gson.toJson(object);
	}

}
