package com.quavivik.pushsdk.analytic;

import android.os.AsyncTask;

import com.quavivik.common.util.LogUtils;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpHead;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A report sent in the background: a subclass names the address and headers, writes its body on the
 * connection that connect() opens, and releases it with destroyed().
 */
public abstract class IReport<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private static final int TIMEOUT = 15 * 1000;

	protected HttpURLConnection mConn;

	protected abstract String createDefaultUrl();

	protected abstract HttpHead createDefaultHead();

	protected abstract void write(OutputStream out, Params info) throws IOException;

	/**
	 * Opens the connection to url with head's headers.
	 *
	 * @return false when it can't be opened
	 */
	protected boolean connect(String url, HttpHead head, String method) {
		try {
			mConn = (HttpURLConnection) new URL(url).openConnection();
			mConn.setConnectTimeout(TIMEOUT);
			mConn.setReadTimeout(TIMEOUT);
			mConn.setRequestMethod(method);
			mConn.setDoOutput("POST".equals(method) || "PUT".equals(method));
			mConn.setUseCaches(false);
			if (head != null) {
				for (Header header : head.getAllHeaders()) {
					mConn.setRequestProperty(header.getName(), header.getValue());
				}
			}
			mConn.connect();
			return true;
		} catch (IOException e) {
			LogUtils.e("IReport", "connect " + url + " failed: " + e);
			destroyed();
			return false;
		}
	}

	/**
	 * @return the body of the answer
	 */
	protected byte[] readResponce() throws IOException {
		InputStream in = mConn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	protected void destroyed() {
		if (mConn != null) {
			mConn.disconnect();
			mConn = null;
		}
	}
}
