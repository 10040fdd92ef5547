package com.alibaba.sdk.android.oss;

/**
 * Stand-in for the Aliyun OSS SDK's ServiceException: the bucket refused a request, with the HTTP
 * status it answered (404: no such object).
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public ServiceException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
