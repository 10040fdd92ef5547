/*
 * Moves files between the app's external cache directory and an OSS bucket, using the object key
 * as the file's path relative to that directory on both sides. Every call takes its client from
 * the application object's oss field. Uploads either run on one background thread and report each
 * result to a Handler, or block the caller until an asynchronous SDK task finishes and return
 * whether the server answered 200. The batch helpers loop those blocking calls over key lists and
 * skip "", "+" and "-". Downloads first check that the resolved path stays inside the cache
 * directory, then stream the object into that file in 2048-byte chunks.
 */
package com.sydatro.ProductForGKHHConsignee.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.sydatro.ProductForGKHHConsignee.config.DDe56Application;
import com.sydatro.utils.HandlerMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class OSSService {
	/**
	 * Bucket used by every upload and download in this class.
	 */
	public static final String BUCKET_NAME = "wtmsshoss";

	/**
	 * Uploads all listed cache files in list order on one new thread. Each uploaded file sends
	 * SUCCESS with its key as obj, and each client or service error sends an empty FAILED. The
	 * loop goes on after a failure, so one call can produce both kinds of message. A null list
	 * starts no thread and sends nothing.
	 */
	public static void ossFileUploadIn(final Activity context,
			final List<String> list, final Handler mHandler) {

		if (list != null) {

			final OSS oss = ((DDe56Application) (context.getApplication())).oss;

			// The cache path is read on the caller's thread before the worker starts. Each local
			// file is this path plus "/" plus the key.
			final String fileName = context.getExternalCacheDir().getPath();

			new Thread(new Runnable() {

				@Override
				public void run() {
					for (int i = 0; i < list.size(); i++) {
						String pictureName = list.get(i);
						// These placeholder values are skipped without any message, so the handler
						// can get fewer messages than there are list entries.
						if (pictureName.equals("") || pictureName.equals("+")
								|| pictureName.equals("-")) {
							continue;
						}
						PutObjectRequest put = new PutObjectRequest(
								BUCKET_NAME, pictureName, fileName + "/"
										+ pictureName);
						try {
							// putObject blocks the worker thread until this upload ends, which
							// keeps the uploads one after another.
							oss.putObject(put);
							Message msg = mHandler.obtainMessage(HandlerMessage.SUCCESS,
									pictureName);
							mHandler.sendMessage(msg);
						} catch (ClientException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(HandlerMessage.FAILED);
						} catch (ServiceException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(HandlerMessage.FAILED);
						}
					}

				}
			}).start();

		}
	}

	/**
	 * Both paths are resolved canonically, so ".." segments are collapsed before the comparison;
	 * for example a key "../x" resolves to the cache's parent and gives false. Requiring a
	 * separator after the base also rejects the directory itself and a sibling such as "cache2".
	 * Any IOException counts as outside.
	 */
	private static boolean isInCacheDir(Activity context, File file) {
		try {
			String base = new File(String.valueOf(context
					.getExternalCacheDir())).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns at once and writes the object into the matching cache file on a new thread. The
	 * caller is told nothing, and errors are only printed.
	 */
	public static void ossFileDownload(final Activity context,
			final String objectKey) {

		// A key that resolves outside the cache directory is dropped before any request is built.
		if (!isInCacheDir(context, new File(context.getExternalCacheDir()
				+ "/" + objectKey))) {
			return;
		}

		final GetObjectRequest get = new GetObjectRequest(BUCKET_NAME, objectKey);

		final OSS oss = ((DDe56Application) (context.getApplication())).oss;

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					GetObjectResult getResult = oss.getObject(get);

					InputStream inputStream = getResult.getObjectContent();

					File file = new File(context.getExternalCacheDir() + "/"
							+ objectKey);

					// Creates missing directories for keys that contain "/".
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}

					FileOutputStream fos = new FileOutputStream(file);

					byte[] buffer = new byte[2048];
					int len;

					// read returns -1 at the end of the stream. Each chunk writes only len bytes,
					// so a short final read adds no stale buffer bytes.
					while ((len = inputStream.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					fos.flush();
					inputStream.close();
					fos.close();
				} catch (ClientException e) {
					e.printStackTrace();
				} catch (ServiceException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * Starts an asynchronous put and then blocks the calling thread until it finishes. Returns
	 * true only for HTTP status 200; an exception from getResult or any other status gives false.
	 */
	public static boolean ossFileUploadIn(Activity context, String objectKey) {

		OSS oss = ((DDe56Application) (context.getApplication())).oss;

		String fileName = context.getExternalCacheDir().getPath();

		// objectKey是文件名，本地缓存目录下的同名文件是数据源
		PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, objectKey,
				fileName + "/" + objectKey);

		// 异步上传时可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request,
					long currentSize, long totalSize) {

			}
		});

		// 上传
		OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put,
				new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
					// Both callbacks only log. The outcome is read from task.getResult() after
					// waiting.
					@Override
					public void onSuccess(PutObjectRequest request,
							PutObjectResult result) {
					}

					@Override
					public void onFailure(PutObjectRequest request,
							ClientException clientExcepion,
							ServiceException serviceException) {
						if (clientExcepion != null) {
							// 本地异常，如网络异常等
							clientExcepion.printStackTrace();
						}
						if (serviceException != null) {
							// 服务异常
							serviceException.printStackTrace();
						}
					}

				});

		// 等待异步任务
		task.waitUntilFinished();
		try {
			// getResult throws the client or service exception of a failed task. The catches below
			// turn that into a false return.
			OSSResult ossResult = task.getResult();
			if (ossResult.getStatusCode() == 200) {
				return true;
			}
		} catch (ClientException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Uploads each key one at a time through the blocking overload and returns two lists: index 0
	 * holds keys that got 200 and index 1 the rest. Placeholder keys appear in neither. For
	 * example, ["a.jpg","+","b.jpg"] with b.jpg failing gives [["a.jpg"],["b.jpg"]].
	 */
	public static List<List<String>> ossPictrueUploadIn(Activity activity,
			List<String> pictrueList) {
		List<String> success = new ArrayList<String>();
		List<String> error = new ArrayList<String>();

		for (int i = 0; i < pictrueList.size(); i++) {
			String objectKey = pictrueList.get(i);
			if (objectKey.equals("") || objectKey.equals("+")
					|| objectKey.equals("-")) {
				continue;
			}
			boolean isUpload = OSSService
					.ossFileUploadIn(activity, objectKey);
			if (isUpload) {
				success.add(objectKey);
			} else {
				error.add(objectKey);
			}
		}

		List<List<String>> list = new ArrayList<List<String>>();
		list.add(success);
		list.add(error);

		return list;
	}

	/**
	 * Same loop as ossPictrueUploadIn, but only successes are kept, so failed keys do not appear
	 * anywhere in the result.
	 */
	public static List<String> ossPictrueSuccessUploadIn(Activity activity,
			List<String> pictrueList) {
		List<String> success = new ArrayList<String>();

		for (int i = 0; i < pictrueList.size(); i++) {
			String objectKey = pictrueList.get(i);
			if (objectKey.equals("") || objectKey.equals("+")
					|| objectKey.equals("-")) {
				continue;
			}
			boolean isUpload = OSSService
					.ossFileUploadIn(activity, objectKey);
			if (isUpload) {
				success.add(objectKey);
			}
		}
		return success;
	}

	/**
	 * Splits a comma-separated key string and downloads each key missing from the cache through
	 * the blocking download. Returns, in input order, the keys that are now present locally. Empty
	 * segments and keys resolving outside the cache are skipped. For example, "a.jpg,,b.jpg" with
	 * a.jpg cached and b.jpg failing returns ["a.jpg"].
	 */
	public static String[] ossPictrueSuccessDownload(Activity activity,
			String pictrueStr) {

		StringBuffer success = new StringBuffer();

		String[] pictures = pictrueStr.split(",");

		for (int i = 0; i < pictures.length; i++) {

			String objectKey = pictures[i];

			if (objectKey.equals("")) {
				continue;
			}
			File file = new File(activity.getExternalCacheDir() + "/"
					+ objectKey);

			if (!isInCacheDir(activity, file)) {
				continue;
			}

			if (!file.exists()) {
				boolean isDownload = ossFileAsyncDownload(activity, objectKey);
				if (isDownload) {
					success.append(objectKey + ",");
				}
			} else {
				success.append(objectKey + ",");
			}
		}
		// The trailing comma is removed before splitting. The empty case returns an empty array
		// directly because "".split(",") would give one empty string.
		if (success.length() > 0) {
			success.deleteCharAt(success.length() - 1);
		} else {
			return new String[0];
		}
		return success.toString().split(",");
	}

	/**
	 * Blocking download that returns false for keys outside the cache, failed requests or non-200
	 * answers. The file itself is written inside onSuccess.
	 */
	public static boolean ossFileAsyncDownload(
			final Activity context, final String objectKey) {

		if (!isInCacheDir(context, new File(context.getExternalCacheDir()
				+ "/" + objectKey))) {
			return false;
		}

		OSS oss = ((DDe56Application) (context.getApplication())).oss;

		GetObjectRequest get = new GetObjectRequest(BUCKET_NAME, objectKey);

		OSSAsyncTask<GetObjectResult> task = oss.asyncGetObject(get,
				new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
					@Override
					public void onSuccess(GetObjectRequest request,
							GetObjectResult result) {
						// Request成功回调
						InputStream inputStream = result.getObjectContent();

						// Same path that was checked against the cache directory before the
						// request.
						File file = new File(context.getExternalCacheDir()
								+ "/" + objectKey);

						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						FileOutputStream fos = null;

						try {
							fos = new FileOutputStream(file);
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
							// Nothing is written if the file cannot be opened.
							return;
						}

						byte[] buffer = new byte[2048];
						int len;

						try {
							while ((len = inputStream.read(buffer)) != -1) {
								fos.write(buffer, 0, len);
							}
						} catch (IOException e) {
							e.printStackTrace();
							// 不完整的文件不保留
							file.delete();
						}

						// Flush and close also run after a failed read; in that case they act on a
						// file that has already been deleted.
						try {
							fos.flush();
							inputStream.close();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(GetObjectRequest request,
							ClientException clientExcepion,
							ServiceException serviceException) {
						// Request失败回调
						if (clientExcepion != null) {
							// 本地异常，如网络异常等
							clientExcepion.printStackTrace();
						}
						if (serviceException != null) {
							serviceException.printStackTrace();
						}
					}
				});

		// 等待异步任务结束
		task.waitUntilFinished();

		try {
			OSSResult ossResult = task.getResult();
			if (ossResult.getStatusCode() == 200) {
				// 文件未能写成时下载不算成功
				return new File(context.getExternalCacheDir() + "/" + objectKey).exists();
			}
		} catch (ClientException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return false;

	}

}
