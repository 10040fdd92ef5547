package com.alibaba.sdk.android.oss.callback;

/**
 * Stand-in for the Aliyun OSS SDK's OSSProgressCallback: bytes sent so far of an upload.
 */
public interface OSSProgressCallback<Request> {

	void onProgress(Request request, long currentSize, long totalSize);
}
