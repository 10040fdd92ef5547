package com.alibaba.sdk.android.oss.internal;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;

/**
 * Stand-in for the Aliyun OSS SDK's OSSAsyncTask: runs one request on a background thread, tells
 * the callback how it ended, and hands its result (or failure) to whoever waits for it.
 */
public class OSSAsyncTask<Result> {

	/** The request's work. */
	public interface Call<Result> {
		Result call() throws ClientException, ServiceException;
	}

	private final Thread thread;
	private Result result;
	private ClientException clientException;
	private ServiceException serviceException;

	public <Request> OSSAsyncTask(final Request request,
			final OSSCompletedCallback<Request, Result> callback,
			final Call<Result> call) {
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					result = call.call();
				} catch (ClientException e) {
					clientException = e;
				} catch (ServiceException e) {
					serviceException = e;
				}
				if (callback == null) {
					return;
				}
				if (result != null) {
					callback.onSuccess(request, result);
				} else {
					callback.onFailure(request, clientException, serviceException);
				}
			}
		});
		thread.start();
	}

	public void waitUntilFinished() {
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public Result getResult() throws ClientException, ServiceException {
		waitUntilFinished();
		if (clientException != null) {
			throw clientException;
		}
		if (serviceException != null) {
			throw serviceException;
		}
		return result;
	}
}
