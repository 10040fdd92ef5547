/*
 * Asks the HTTP SMS service on the configured server host and port to send a verification code,
 * blocking until it gets the reply.
 */
package com.sydatro.ProductForGKHHConsignee.service;

import com.sydatro.ProductForGKHHConsignee.config.ServerConfig;
import com.sydatro.ProductForGKHHConsignee.entity.VerificationCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 短信验证码服务（HTTP）。在子线程中调用；连不上服务时抛出异常。
 */
public class HttpService {

	/**
	 * 请求给 phoneNo 发送验证码，返回服务的应答 {"IsSuccess":…,"Msg":…}
	 */
	public static VerificationCode writeObject(String phoneNo) throws IOException {
		// The phone number is URL-encoded as UTF-8, so characters such as a space or "+" cannot
		// break the query string; a space becomes "+".
		URL url = new URL("http://" + ServerConfig.SOCKETHOST + ":" + ServerConfig.HTTPPORT + "/sms?phoneNo="
				+ URLEncoder.encode(phoneNo, "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Connecting and reading each give up after 10 seconds with an IOException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Any status other than 200 throws an IOException whose message carries the code, such
			// as "HTTP 500".
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Reads the whole body in 1 KB chunks before decoding, so a multi-byte UTF-8 character
			// split across two reads is still decoded correctly.
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			return new VerificationCode(new String(bos.toByteArray(), "UTF-8"));
		} finally {
			// Runs on the success path and whenever an exception is thrown.
			conn.disconnect();
		}
	}

}
