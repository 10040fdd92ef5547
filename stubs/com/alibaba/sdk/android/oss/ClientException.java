package com.alibaba.sdk.android.oss;

/**
 * Stand-in for the Aliyun OSS SDK's ClientException: a request that failed on this side, e.g. a
 * local file that cannot be read.
 */
public class ClientException extends Exception {

	private static final long serialVersionUID = 1L;

	public ClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
