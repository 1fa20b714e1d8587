/*
 * Posts one push BI event in the background: doInBackground opens a POST connection through
 * connect() with the JSON content type and the device user agent, writes the builder's JSON as
 * UTF-8, logs the response code, and releases the connection in finally after success or a write
 * failure.
 */
package com.quavivik.pushsdk.analytic;

import com.quavivik.common.util.LogUtils;
import com.quavivik.pushsdk.analytic.model.PostInfo;
import com.quavivik.pushsdk.constant.Constants;
import com.quavivik.pushsdk.utils.StringUtils;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.client.methods.HttpHead;

/**
 * Posts push BI events to the BI event address of Constants.
 */
public class Report extends IReport<PostInfo.Builder, Integer, PostInfo> {
	@Override
	protected String createDefaultUrl() {
		return Constants.HOST_MIXED + Constants.URL_MIXED_POSTEVENT;
	}

	@Override
	protected HttpHead createDefaultHead() {
		HttpHead head = new HttpHead();
		head.setHeader("Content-Type", "application/json");
		head.setHeader("UserAgent", StringUtils.getUserAgent());
		return head;
	}

	@Override
	protected void write(OutputStream out, PostInfo.Builder info) throws IOException {
		out.write(info.build().toString().getBytes("UTF-8"));
	}

	@Override
	protected PostInfo doInBackground(PostInfo.Builder... params) {
		if (params == null || params.length == 0) {
			return null;
		}
		if (connect(createDefaultUrl(), createDefaultHead(), "POST")) {
			try {
				write(mConn.getOutputStream(), params[0]);
				// Asking for the response code completes the request; the body of the answer is
				// never read.
				LogUtils.i("Report", "response " + mConn.getResponseCode());
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				destroyed();
			}
		}
		return params[0].build();
	}
}
