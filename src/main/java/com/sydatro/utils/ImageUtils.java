/*
 * Turns a picked image Uri into a file-system path, for either a file or a content Uri.
 */
package com.sydatro.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片 Uri 转文件路径
 */
public class ImageUtils {

	/**
	 * file: Uri 取其路径；content: Uri 取 MediaStore 的 DATA 列；取不到时返回 null
	 */
	public static String getImageAbsolutePath(Activity context, Uri imageUri) {
		if (imageUri == null) {
			return null;
		}
		// Scheme matching ignores case; a Uri with no scheme matches neither branch and yields
		// null.
		if ("file".equalsIgnoreCase(imageUri.getScheme())) {
			return imageUri.getPath();
		}
		if ("content".equalsIgnoreCase(imageUri.getScheme())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			// Queries only the DATA column; a null cursor or an empty result leads to null.
			Cursor cursor = context.getContentResolver().query(imageUri, projection, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						// getColumnIndexOrThrow throws IllegalArgumentException if the provider
						// lacks the DATA column; the cursor is still closed by the finally.
						return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					}
				} finally {
					cursor.close();
				}
			}
		}
		return null;
	}

}
