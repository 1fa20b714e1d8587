/*
 * Issues HTTP GET requests through Apache HttpClient and returns the body as a stream, a string, a
 * length or a saved file. Every request passes through getInputStream, which builds a fresh client
 * and stores the request, the client and the content length in static fields, leaving the
 * connection open for the caller. abortConnection closes whatever those fields hold, so it acts on
 * the most recent request. getContentLength and downloadFile read contentLength straight after
 * their own getInputStream call. downloadFile buffers the whole body in memory, reports progress
 * through its callback and can be stopped from another thread with cancelDownLoad.
 */
package com.quavivik.news.old.news.util.book;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpUtil {

	private static HttpGet hg;
	private static DefaultHttpClient httpClient;
	/**
	 * Entity length of the last response; HttpClient reports a negative value when the server
	 * sends no length.
	 */
	private static long contentLength;
	/**
	 * Volatile so that a cancelDownLoad call on another thread is seen by the read loop in
	 * downloadFile.
	 */
	private static volatile boolean hasCanceled = false;
	private static final String ENCODING = "UTF-8";

	public static InputStream getInputStream(String url,
			Map<String, String> params, String encoding) throws AppException {
		InputStream is = null;
		// A null or empty URL yields null instead of an exception, so callers must check the
		// stream for null.
		if (url == null || "".equals(url)) {
			return is;
		}
		try {
			httpClient = getDefaultHttpClient();
			List<NameValuePair> qparams = getParamsList(params);
			if (qparams != null && qparams.size() > 0) {
				String formatParams = URLEncodedUtils.format(qparams,
						encoding == null ? ENCODING : encoding);
				url = (url.indexOf("?") < 0) ? (url + "?" + formatParams)
						: (url.substring(0, url.indexOf("?") + 1) + formatParams);
			}
			hg = new HttpGet(url);
			HttpResponse response = httpClient.execute(hg);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				System.out
						.println("response.getStatusLine().getStatusCode() != HttpStatus.SC_OK ");
				throw new AppException(ExceptionType.NET_ERROR);
			}
			is = response.getEntity().getContent();
			contentLength = response.getEntity().getContentLength();
		} catch (Exception e) {
			System.out
					.println("InputStream getInputStream catch (Exception e) ");
			throw new AppException(ExceptionType.NET_ERROR, e);
		}
		return is;
	}

	public static InputStream getInputStream(String url,
			Map<String, String> params) throws AppException {
		return getInputStream(url, params, null);
	}

	public static InputStream getInputStream(String url) throws AppException {
		return getInputStream(url, null, null);
	}

	public static long getContentLength(String url) throws AppException {
		InputStream is = getInputStream(url);
		// The length is copied before abortConnection so this call's value is returned; the
		// connection is then dropped because only the header was wanted.
		long length = contentLength;
		if (is != null) {
			abortConnection();
		}
		return length;
	}

	public static String getString(String url, Map<String, String> params)
			throws AppException {
		String result = StreamUtil.convertStream2String(getInputStream(url,
				params), null);
		return result;
	}

	/**
	 * Unlike the two-argument form, failures here are printed and an empty string is returned.
	 */
	public static String getString(String url) throws AppException {
		String result = "";
		try {
			InputStream is = getInputStream(url);
			result = StreamUtil.convertStream2String(is, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static File downloadFile(String url, Map<String, String> params,
			File destFile) throws AppException {
		return downloadFile(url, params, destFile, null);
	}

	public static File downloadFile(String url, File destFile)
			throws AppException {
		return downloadFile(url, null, destFile, null);
	}

	public static File downloadFile(String url, File destFile,
			HttpDownloadCallback callback) throws AppException {
		return downloadFile(url, null, destFile, callback);
	}

	public static File downloadFile(String url, Map<String, String> params,
			File destFile, HttpDownloadCallback callback) throws AppException {

		if (!FileUtil.hasSDCardMounted()) {
			throw new AppException(ExceptionType.SD_ERROR_UNAVAILABLE);
		}

		// Reset for each download so that a cancel aimed at an earlier download does not stop this
		// one.
		hasCanceled = false;
		long downloadLength = 0;
		int downloadedPercent = 0;
		InputStream is = getInputStream(url, params);

		// Free storage is checked against the announced length before any bytes are read; a
		// negative unknown length always passes this check.
		if (FileUtil.getAvailaleSize() < contentLength) {
			if (is != null) {
				abortConnection();
			}
			throw new AppException(ExceptionType.SD_ERROR_NOTENOUGH);
		}

		if (callback != null && callback.getOnFileLengthAvailable() != null) {
			callback.getOnFileLengthAvailable()
					.onFileLengthAvailable(contentLength);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		try {
			while (true) {
				int len = is.read(b);
				if (len == -1 || hasCanceled) {
					break;
				}
				baos.write(b, 0, len);
				downloadLength += len;

				if (callback != null
						&& callback.getOnDownloadedLengthChange() != null) {
					callback.getOnDownloadedLengthChange()
							.onDownloadedLengthChange(downloadLength);
				}

				// Percent of the announced length, so 512000 of 1024000 bytes gives 50;
				// onPercentChange fires only when this value rises, at most once per whole
				// percent.
				int downloadPercent = (int) (downloadLength * 100 / contentLength);
				if (callback != null && callback.getOnPercentChange() != null
						&& downloadedPercent < downloadPercent) {
					downloadedPercent = downloadPercent;
					callback.getOnPercentChange().onPercentChange(
							downloadPercent);
				}
			}
			// After a cancel the loop stops early and onCancel runs, but the bytes read so far are
			// still passed to saveFile below.
			if (hasCanceled && callback != null
					&& callback.getOnCancel() != null) {
				callback.getOnCancel().onCancel();
			}
		} catch (IOException e) {
			System.out
					.println("downloadFile----------------catch (IOException e");
			throw new AppException(ExceptionType.NET_ERROR);
		} catch (Exception e) {
			throw new AppException(ExceptionType.NET_ERROR);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			throw new AppException(ExceptionType.NET_ERROR);
		} finally {
			// Runs on success, on cancel and on failure, so the connection is released in every
			// case.
			if (is != null) {
				abortConnection();
			}
		}
		return FileUtil.saveFile(baos.toByteArray(), destFile);
	}

	public static void cancelDownLoad() {
		hasCanceled = true;
	}

	/**
	 * Both steps swallow their exceptions, so closing a request that is already closed or was
	 * never started does no harm.
	 */
	public static void abortConnection() {
		if (hg != null) {
			try {
				hg.abort();
			} catch (Exception e) {
			}
		}
		if (httpClient != null) {
			try {
				httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Each call builds a new client with 20-second connect and read timeouts, an 8 KB socket
	 * buffer, redirect following and a fixed browser user agent.
	 */
	private static DefaultHttpClient getDefaultHttpClient() {
		final HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		HttpClientParams.setRedirecting(httpParams, true);
		String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
		HttpProtocolParams.setUserAgent(httpParams, userAgent);
		return new DefaultHttpClient(httpParams);
	}

	private static List<NameValuePair> getParamsList(
			Map<String, String> paramsMap) {
		List<NameValuePair> params = null;
		// A missing or empty map returns null, which getInputStream takes as "leave the URL
		// unchanged".
		if (paramsMap == null || paramsMap.size() == 0) {
			return null;
		}
		params = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> map : paramsMap.entrySet()) {
			params.add(new BasicNameValuePair(map.getKey(), map.getValue()));
		}
		return params;
	}

}
