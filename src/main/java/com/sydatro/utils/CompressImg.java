/*
 * Shrinks a photo so its longer side is about MAX_SIDE pixels or less, then saves it as JPEG.
 */
package com.sydatro.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 压缩照片后保存
 */
public class CompressImg {

	// 压缩后长边不超过的像素
	private static final int MAX_SIDE = 1024;
	/**
	 * JPEG quality from 0 to 100 passed to Bitmap.compress.
	 */
	private static final int QUALITY = 80;

	/**
	 * 按比例缩小读入 path 的图片，以 JPEG 写到 out；读不到图片或写失败时返回 false
	 */
	public static boolean saveCompressImg(String path, File out) {
		if (path == null) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		// When the file cannot be decoded the bounds are not positive, so false is returned before
		// any full decode.
		if (side <= 0) {
			return false;
		}
		int sampleSize = 1;
		// The sample size doubles until the longer side fits: a 4000×3000 photo goes 1 → 2 (2000)
		// → 4 (1000), so it is decoded at about 1000×750. A power of two matches how the decoder
		// treats inSampleSize.
		while (side / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		// New options, so that inJustDecodeBounds is no longer set and real pixels are decoded.
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return false;
		}
		FileOutputStream fos = null;
		try {
			// Opening the file throws FileNotFoundException, an IOException, when out cannot be
			// created, and the method then returns false.
			fos = new FileOutputStream(out);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The bitmap is recycled after compressing, on every path, to free its pixel memory at
			// once.
			bitmap.recycle();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
