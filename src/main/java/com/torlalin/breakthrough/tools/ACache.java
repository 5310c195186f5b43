/*
 * Stores each key as its own file in an ACache folder under the app's cache directory. The String,
 * byte[] and Bitmap variants are all reduced to byte arrays: strings as UTF-8, bitmaps as PNG.
 * Every read goes through getAsBinary, which returns null for a missing file or a read error, and
 * the String and Bitmap getters pass that null on. Write errors are only logged, so a failed put
 * gives the caller no sign and may leave an empty or partial file.
 */
package com.torlalin.breakthrough.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * 文件缓存：每个key一个文件，放在应用的缓存目录下，重启后仍然有效
 */
public class ACache {
	public static String TAG = "ACache";
	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		// The mkdirs result is ignored; it is also false when the folder already exists.
		cacheDir.mkdirs();
	}

	public static ACache get(Context context) {
		// Each call builds a new instance over the same folder, so instances share data only
		// through the files.
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	public void put(String key, String value) {
		try {
			put(key, value.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void put(String key, byte[] value) {
		FileOutputStream out = null;
		try {
			// The key is used as the file name as it is. A key containing '/' points into a
			// subfolder that is never created, so the write fails and is only logged.
			out = new FileOutputStream(new File(cacheDir, key));
			out.write(value);
		} catch (IOException e) {
			Log.e(TAG, key + " 写入缓存失败:" + e.getMessage());
		} finally {
			close(out);
		}
	}

	/** 图片以PNG格式保存 */
	public void put(String key, Bitmap value) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		value.compress(Bitmap.CompressFormat.PNG, 100, baos);
		put(key, baos.toByteArray());
	}

	public String getAsString(String key) {
		byte[] value = getAsBinary(key);
		try {
			return value == null ? null : new String(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** key不存在时返回null */
	public byte[] getAsBinary(String key) {
		File file = new File(cacheDir, key);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			// read returns -1 at end of file. An existing but empty file yields an empty array,
			// not null.
			while ((len = in.read(buffer)) > -1) {
				baos.write(buffer, 0, len);
			}
			return baos.toByteArray();
		} catch (IOException e) {
			Log.e(TAG, key + " 读取缓存失败:" + e.getMessage());
			return null;
		} finally {
			close(in);
		}
	}

	public Bitmap getAsBitmap(String key) {
		byte[] value = getAsBinary(key);
		// decodeByteArray returns null when the bytes are not a decodable image.
		return value == null ? null : BitmapFactory.decodeByteArray(value, 0, value.length);
	}

	/**
	 * Accepts null so that finally blocks can call it when opening the stream failed.
	 */
	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				Log.e(TAG, "关闭失败:" + e.getMessage());
			}
		}
	}
}
