package com.quavivik.news.old.news.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Time, stream, image and encryption helpers of the old screens.
 */
public class DataProcessing {

	/** Now as "yyyy-MM-dd HH:mm:ss", the form of the old API's beginTime and endTime. */
	public static String getStrTime1() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * Encrypts data with AES under the MD5 of key, as Base64 (the form the password is kept in).
	 */
	public static String encrypt(String data, String key) throws Exception {
		byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] readInputStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** A play position in ms as "m:ss", or "h:mm:ss" from an hour on. */
	public static CharSequence stringForTime(int ms) {
		int totalSeconds = ms / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%d:%02d", minutes, seconds);
	}

	/** The picture at url, decoded as a bitmap; null when it can't be fetched or decoded. */
	public static Drawable loadImageFromUrl(String url) {
		InputStream in = null;
		try {
			in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return bitmap == null ? null : new BitmapDrawable(bitmap);
		} catch (IOException e) {
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	/** The picture at url, as whatever drawable its stream makes; null on failure. */
	public static Drawable loadDrawableFromUrl(String url) {
		InputStream in = null;
		try {
			in = new URL(url).openStream();
			return Drawable.createFromStream(in, "src");
		} catch (IOException e) {
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
