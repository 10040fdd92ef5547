package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Stand-in for the Aliyun OSS SDK's OSS client interface: upload and download of objects, at once
 * or on a background thread. OSSClient implements it over a local bucket folder.
 */
public interface OSS {

	PutObjectResult putObject(PutObjectRequest request) throws ClientException,
			ServiceException;

	OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
			OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback);

	GetObjectResult getObject(GetObjectRequest request) throws ClientException,
			ServiceException;

	OSSAsyncTask<GetObjectResult> asyncGetObject(GetObjectRequest request,
			OSSCompletedCallback<GetObjectRequest, GetObjectResult> completedCallback);
}
