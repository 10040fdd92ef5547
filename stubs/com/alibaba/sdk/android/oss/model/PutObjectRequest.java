package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

/**
 * Stand-in for the Aliyun OSS SDK's PutObjectRequest: upload the file at uploadFilePath as the
 * object objectKey of the bucket.
 */
public class PutObjectRequest {

	private final String objectKey;
	private final String uploadFilePath;
	private OSSProgressCallback<PutObjectRequest> progressCallback;

	public PutObjectRequest(String bucketName, String objectKey,
			String uploadFilePath) {
		this.objectKey = objectKey;
		this.uploadFilePath = uploadFilePath;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public String getUploadFilePath() {
		return uploadFilePath;
	}

	public OSSProgressCallback<PutObjectRequest> getProgressCallback() {
		return progressCallback;
	}

	public void setProgressCallback(
			OSSProgressCallback<PutObjectRequest> progressCallback) {
		this.progressCallback = progressCallback;
	}
}
