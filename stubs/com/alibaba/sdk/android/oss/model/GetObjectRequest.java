package com.alibaba.sdk.android.oss.model;

/**
 * Stand-in for the Aliyun OSS SDK's GetObjectRequest: download the object objectKey of the bucket.
 */
public class GetObjectRequest {

	private final String objectKey;

	public GetObjectRequest(String bucketName, String objectKey) {
		this.objectKey = objectKey;
	}

	public String getObjectKey() {
		return objectKey;
	}
}
