/*
 * Maps uploads and downloads onto files in a local folder, unlike the Aliyun SDK's client, which
 * sends each request to the OSS service.
 */
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Aliyun OSS SDK's OSSClient: the bucket is a local folder, each object the file
 * at its key's path inside it.
 */
public class OSSClient implements OSS {

	private final File bucketDir;

	public OSSClient(File bucketDir) {
		this.bucketDir = bucketDir;
	}

	@Override
	public PutObjectResult putObject(PutObjectRequest request)
			throws ClientException, ServiceException {
		File object = objectFile(request.getObjectKey());
		File source = new File(request.getUploadFilePath());
		try {
			object.getParentFile().mkdirs();
			InputStream in = new FileInputStream(source);
			try {
				OutputStream out = new FileOutputStream(object);
				try {
					byte[] buffer = new byte[8192];
					long total = source.length(), current = 0;
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						current += len;
						if (request.getProgressCallback() != null) {
							request.getProgressCallback().onProgress(request, current, total);
						}
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new ClientException("cannot upload " + source, e);
		}
		return new PutObjectResult();
	}

	@Override
	public OSSAsyncTask<PutObjectResult> asyncPutObject(
			final PutObjectRequest request,
			OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
		return new OSSAsyncTask<PutObjectResult>(request, completedCallback,
				new OSSAsyncTask.Call<PutObjectResult>() {
					@Override
					public PutObjectResult call() throws ClientException, ServiceException {
						return putObject(request);
					}
				});
	}

	@Override
	public GetObjectResult getObject(GetObjectRequest request)
			throws ClientException, ServiceException {
		File object = objectFile(request.getObjectKey());
		if (!object.isFile()) {
			throw new ServiceException(404, "no such object: " + request.getObjectKey());
		}
		try {
			return new GetObjectResult(new FileInputStream(object));
		} catch (IOException e) {
			throw new ClientException("cannot read " + object, e);
		}
	}

	@Override
	public OSSAsyncTask<GetObjectResult> asyncGetObject(
			final GetObjectRequest request,
			OSSCompletedCallback<GetObjectRequest, GetObjectResult> completedCallback) {
		return new OSSAsyncTask<GetObjectResult>(request, completedCallback,
				new OSSAsyncTask.Call<GetObjectResult>() {
					@Override
					public GetObjectResult call() throws ClientException, ServiceException {
						return getObject(request);
					}
				});
	}

	/**
	 * Only the key picks the file, so every bucket shares the one folder; unlike the Aliyun SDK,
	 * the bucket a request names plays no part here.
	 */
	private File objectFile(String objectKey) {
		return new File(bucketDir, objectKey);
	}
}
