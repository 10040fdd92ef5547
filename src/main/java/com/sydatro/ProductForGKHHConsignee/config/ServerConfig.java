package com.sydatro.ProductForGKHHConsignee.config;

/**
 * 服务器地址，取自系统属性 consignee.host / consignee.port / consignee.http.port。
 */
public class ServerConfig {

	// TCP 长连接
	public static String SOCKETHOST = System.getProperty("consignee.host", "127.0.0.1");
	public static int SOCKETPORT = Integer.getInteger("consignee.port", 9988);

	// 短信验证码服务（HTTP）
	public static int HTTPPORT = Integer.getInteger("consignee.http.port", 9989);

}
