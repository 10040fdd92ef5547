/*
 * Connection and image-storage settings read once from system properties when the class is first
 * loaded, with built-in defaults.
 */
package com.sydatro.ProductForGKHHConsignee.config;

import java.io.File;

/**
 * 服务器地址，取自系统属性 consignee.host / consignee.port / consignee.http.port；
 * 图片存储桶目录与图片地址前缀，取自 consignee.oss.dir / consignee.oss.url。
 */
public class ServerConfig {

	// TCP 长连接
	public static String SOCKETHOST = System.getProperty("consignee.host", "127.0.0.1");
	/**
	 * Integer.getInteger falls back to the default when the property is missing or is not a valid
	 * integer.
	 */
	public static int SOCKETPORT = Integer.getInteger("consignee.port", 9988);

	// 短信验证码服务（HTTP）
	public static int HTTPPORT = Integer.getInteger("consignee.http.port", 9989);

	// 图片：上传到本机的存储桶目录，由服务器的 HTTP 端口提供
	public static String OSS_DIR = System.getProperty("consignee.oss.dir",
			new File(System.getProperty("java.io.tmpdir"), "consignee-oss").getPath());
	public static String OSS_URL = System.getProperty("consignee.oss.url", "http://" + SOCKETHOST + ":" + HTTPPORT + "/");

}
