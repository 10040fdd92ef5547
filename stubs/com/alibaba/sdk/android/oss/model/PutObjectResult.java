package com.alibaba.sdk.android.oss.model;

/**
 * Stand-in for the Aliyun OSS SDK's PutObjectResult: a finished upload.
 */
public class PutObjectResult extends OSSResult {
}
