/*
 * Lazily created singleton with no fields of its own. Both public calls open a connection with 15
 * s timeouts, accept only status 200, and read the whole body into memory through readAll. Any
 * other status or any exception is logged through LogUtils and gives null instead of throwing. The
 * connection is disconnected in finally on every path.
 */
package com.hj.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hj.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls of the promotion modules; run them off the main thread.
 */
public class HttpClientUtils {

	/**
	 * Applies separately to connecting and to each blocking read.
	 */
	private static final int TIMEOUT = 15000;

	private static HttpClientUtils sInstance;

	/**
	 * synchronized, so two threads calling at once cannot create two instances.
	 */
	public static synchronized HttpClientUtils getInstance() {
		if (sInstance == null) {
			sInstance = new HttpClientUtils();
		}
		return sInstance;
	}

	/**
	 * POSTs the JSON body; returns the response text, or null when the request fails.
	 */
	public String doPostRspString(String url, String jsonBody) {
		HttpURLConnection connection = null;
		try {
			connection = open(url);
			connection.setRequestMethod("POST");
			// setDoOutput(true) is what allows getOutputStream below to send a request body.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			// The body is encoded as UTF-8 to match the charset in the header; a null jsonBody
			// throws here and the catch returns null.
			out.write(jsonBody.getBytes("UTF-8"));
			out.close();
			// getResponseCode sends the request if it has not been sent yet and waits for the
			// status line.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtils.i("post " + url + " status " + connection.getResponseCode());
				return null;
			}
			// Decoded as UTF-8 regardless of any charset the server declares.
			return new String(readAll(connection.getInputStream()), "UTF-8");
		} catch (Exception e) {
			LogUtils.i("post " + url + " error: " + e.getMessage());
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * GETs a picture; returns it decoded, or null when the request or the decoding fails.
	 */
	public Bitmap doGetRspBitmap(String url) {
		HttpURLConnection connection = null;
		try {
			connection = open(url);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtils.i("get " + url + " status " + connection.getResponseCode());
				return null;
			}
			byte[] data = readAll(connection.getInputStream());
			// decodeByteArray returns null for bytes that are not an image, so null also covers a
			// bad picture.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			LogUtils.i("get " + url + " error: " + e.getMessage());
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private HttpURLConnection open(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	/**
	 * Buffers the whole body in memory and closes the stream whether reading succeeds or not.
	 */
	private static byte[] readAll(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
