package com.alibaba.sdk.android.oss.model;

/**
 * Stand-in for the Aliyun OSS SDK's OSSResult: the HTTP status of a finished request (200).
 */
public class OSSResult {

	private final int statusCode = 200;

	public int getStatusCode() {
		return statusCode;
	}
}
