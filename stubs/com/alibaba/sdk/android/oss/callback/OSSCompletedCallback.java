package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/**
 * Stand-in for the Aliyun OSS SDK's OSSCompletedCallback: told, on the task's thread, how an
 * asynchronous request ended; on failure one of the two exceptions is set.
 */
public interface OSSCompletedCallback<Request, Result> {

	void onSuccess(Request request, Result result);

	void onFailure(Request request, ClientException clientException,
			ServiceException serviceException);
}
