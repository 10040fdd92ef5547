package com.alibaba.sdk.android.oss.model;

import java.io.InputStream;

/**
 * Stand-in for the Aliyun OSS SDK's GetObjectResult: a finished download, whose content the caller
 * reads and closes.
 */
public class GetObjectResult extends OSSResult {

	private final InputStream objectContent;

	public GetObjectResult(InputStream objectContent) {
		this.objectContent = objectContent;
	}

	public InputStream getObjectContent() {
		return objectContent;
	}
}
