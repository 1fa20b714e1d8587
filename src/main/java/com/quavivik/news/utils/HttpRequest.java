/*
 * Sends HTTP GET and POST requests through Apache HttpClient and returns the body as bytes, as a
 * string or as a live stream; it also downloads a body into a file with progress callbacks and
 * reports the active network type. Every request helper builds a fresh client with
 * getDefaultHttpClient, which routes through a fixed proxy when IS_CMWAP is set, and checkNet is
 * what sets that flag, so checkNet should run before requests for its result to apply. The byte
 * and string helpers print any failure and return null, then abort the request and shut the client
 * down in finally. getInputStream hands the open stream to the caller and records the body length
 * in the static contentLength, which downloadFile and getContentLength read right after calling
 * it; that field and hasCanceled are static, so every caller and thread shares them.
 */
package com.quavivik.news.utils;

import com.quavivik.news.old.news.util.book.AppException;
import com.quavivik.news.old.news.util.book.ExceptionType;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Static helpers over Apache HttpClient. Each request builds its own client and shuts it down
 * afterwards, except getInputStream, whose returned stream shuts its client down when the caller
 * closes it.
 */
public class HttpRequest {
	/**
	 * Written by checkNet and read by getDefaultHttpClient each time a client is built; when true,
	 * the client is routed through the CMWAP_HOST:CMWAP_PORT proxy. It is public, so other code
	 * can set it as well.
	 */
	public static boolean IS_CMWAP = false;

	private static final String TAG = "HttpClientUtils";

	private static final String CHARSET = "UTF-8";

	/** 超时时间，单位：毫秒 */
	private static int TIMEOUT = 20000;

	/**
	 * Connect timeout in milliseconds. TIMEOUT is the socket read timeout, and both are applied to
	 * every client in getDefaultHttpClient.
	 */
	private static int CONNECTIONTIMEOUT = 20000;

	private static final int CMWAP_PORT = 80;

	private static final String CMWAP_HOST = "10.0.0.172";

	private static final String MULTIPART_FROM_DATA = "multipart/form-data";

	/**
	 * HttpClient parameter key for the default proxy route, set on a client only when IS_CMWAP is
	 * true.
	 */
	private static final String PROXY_NAME = "http.route.default-proxy";

	private static final String LINEND = "\r\n";

	private static final String PREFIX = "--";

	/** 标识下载是否已取消 */
	private static boolean hasCanceled;

	/** 文件总长度 */
	private static long contentLength;

	/**
	 * GETs the URL unchanged and returns the whole body as bytes, whatever the status code. It
	 * returns null for a null or empty url or for any exception.
	 */
	public static byte[] httpByGet2Bytes(String url, String paramsCharset) {
		byte[] result = null;
		if (url != null && !"".equals(url)) {
			HttpClient httpClient = null;
			HttpGet httpGet = null;
			try {
				httpClient = getDefaultHttpClient();
				httpGet = new HttpGet(url);

				HttpResponse httpResponse = httpClient.execute(httpGet);
				result = EntityUtils.toByteArray(httpResponse.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs only after the body has been fully copied into memory, so the returned
				// array stays valid after the client is shut down.
				abortConnection(httpGet, httpClient);
			}
		}
		return result;
	}

	/**
	 * 获取服务器端输入流
	 *
	 * @param url
	 * @return
	 * @throws AppException
	 */
	public static InputStream getInputStream(String url)
			throws AppException {
		// With no params the URL is requested exactly as given.
		return getInputStream(url, null, null);
	}

	/**
	 * 获取服务器端输入流，并记录返回数据的长度
	 *
	 * @param url
	 * @param params
	 * @param paramsCharset
	 * @return
	 * @throws AppException
	 */
	public static InputStream getInputStream(String url,
			Map<String, String> params, String paramsCharset) throws AppException {
		InputStream inputStream = null;
		if (url != null && !"".equals(url)) {
			try {
				// Returns null for a null or empty map, and then the URL is left untouched.
				List<NameValuePair> paramsList = getParamsList(params);
				if (paramsList != null && paramsList.size() > 0) {
					// Percent-encodes the pairs as key=value joined by "&", using paramsCharset or
					// UTF-8 when it is null.
					String formatParams = URLEncodedUtils
							.format(paramsList, paramsCharset == null ? CHARSET
									: paramsCharset);

					if (url.indexOf("?") < 0)
						url += ("?" + formatParams);

					else
						url = url.substring(0, url.indexOf("?") + 1)
								+ formatParams;
				}

				// The caller owns the returned stream and must close it; closing it shuts the client
				// down, dropping the connection unread.
				HttpGet httpGet = new HttpGet(url);
				final HttpClient httpClient = getDefaultHttpClient();
				HttpResponse httpResponse = httpClient.execute(httpGet);
				// Shuts the client down here because no stream will be handed out that could do it
				// later. The AppException thrown next is caught below and rethrown as a new
				// NET_ERROR that carries it as the cause.
				if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					System.out.println("response.getStatusLine().getStatusCode() != HttpStatus.SC_OK ");
					httpClient.getConnectionManager().shutdown();
					throw new AppException(ExceptionType.NET_ERROR);
				}

				HttpEntity entity = httpResponse.getEntity();

				// Reads pass straight through to the entity content. close is replaced, so closing
				// the stream shuts down this client's connection manager, which is the only
				// cleanup on the success path.
				inputStream = new FilterInputStream(entity.getContent()) {
					@Override
					public void close() {
						httpClient.getConnectionManager().shutdown();
					}
				};

				// Negative when the server sends no length. The value is stored in a shared static
				// that the next request overwrites, so readers must take it immediately after this
				// call.
				contentLength = httpResponse.getEntity()
						.getContentLength();
			} catch (Exception e) {
				System.out.println("InputStream getInputStream catch (Exception e) ");
				throw new AppException(ExceptionType.NET_ERROR, e);
			}
		}
		// Null only when url is null or empty; every failure throws instead.
		return inputStream;
	}

	/**
	 * Same as the two-argument byte variant, except that params are merged into the URL by the
	 * same "?" rule as getInputStream.
	 */
	public static byte[] httpByGet2Bytes(
			String url, Map<String, String> params, String paramsCharset) {
		byte[] result = null;
		if (url != null && !"".equals(url)) {
			HttpClient httpClient = null;
			HttpGet httpGet = null;
			try {

				List<NameValuePair> paramsList = getParamsList(params);
				if (paramsList != null && paramsList.size() > 0) {
					String formatParams = URLEncodedUtils
							.format(paramsList, paramsCharset == null ? CHARSET
									: paramsCharset);

					if (url.indexOf("?") < 0)
						url += ("?" + formatParams);

					else
						url = url.substring(0, url.indexOf("?") + 1)
								+ formatParams;
				}

				httpClient = getDefaultHttpClient();
				httpGet = new HttpGet(url);

				HttpResponse httpResponse = httpClient.execute(httpGet);
				result = EntityUtils.toByteArray(httpResponse.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				abortConnection(httpGet, httpClient);
			}
		}
		return result;
	}

	/**
	 * resultCharset, or UTF-8 when it is null or empty, is only the fallback for
	 * EntityUtils.toString; a charset named in the response Content-Type takes precedence. The
	 * result is null on a bad url or any failure.
	 */
	public static String httpByGet2String(String url,
			String paramsCharset, String resultCharset) {
		String result = null;
		if (url != null && !"".equals(url)) {
			HttpClient httpClient = null;
			HttpGet httpGet = null;
			try {
				httpClient = getDefaultHttpClient();
				httpGet = new HttpGet(url);

				HttpResponse httpResponse = httpClient.execute(httpGet);
				result = resultCharset == null || "".equals(resultCharset) ? EntityUtils
						.toString(httpResponse.getEntity(), CHARSET) : EntityUtils.toString(
						httpResponse.getEntity(), resultCharset);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				abortConnection(httpGet, httpClient);
			}
		}
		return result;
	}

	/**
	 * Combines the query building of getInputStream with the string decoding of the variant above.
	 */
	public static String httpByGet2String(
			String url, Map<String, String> params, String paramsCharset,
			String resultCharset) {
		String result = null;
		if (url != null && !"".equals(url)) {
			HttpClient httpClient = null;
			HttpGet httpGet = null;
			try {

				List<NameValuePair> paramsList = getParamsList(params);
				if (paramsList != null && paramsList.size() > 0) {
					String formatParams = URLEncodedUtils
							.format(paramsList, paramsCharset == null ? CHARSET
									: paramsCharset);

					if (url.indexOf("?") < 0)
						url += ("?" + formatParams);

					else
						url = url.substring(0, url.indexOf("?") + 1)
								+ formatParams;
				}

				httpClient = getDefaultHttpClient();
				httpGet = new HttpGet(url);

				HttpResponse httpResponse = httpClient.execute(httpGet);
				result = resultCharset == null || "".equals(resultCharset) ? EntityUtils
						.toString(httpResponse.getEntity(), CHARSET) : EntityUtils.toString(
						httpResponse.getEntity(), resultCharset);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				abortConnection(httpGet, httpClient);
			}
		}
		return result;
	}

	/**
	 * Sends params as a form-urlencoded POST body encoded in paramsCharset, or UTF-8 when it is
	 * null or empty. A null or empty map sends an empty form.
	 */
	public static byte[] httpByPost2Bytes(
			String url, Map<String, String> params, String paramsCharset) {
		byte[] result = null;
		if (url != null && !"".equals(url)) {
			HttpClient httpClient = null;
			HttpPost httpPost = null;
			try {
				httpClient = getDefaultHttpClient();
				httpPost = new HttpPost(url);

				if (paramsCharset == null || "".equals(paramsCharset)) {
					UrlEncodedFormEntity uefe = new UrlEncodedFormEntity(
							getFormParamsList(params),
							CHARSET);
					httpPost.setEntity(uefe);
				} else {
					UrlEncodedFormEntity uefe = new UrlEncodedFormEntity(
							getFormParamsList(params), paramsCharset);
					httpPost.setEntity(uefe);
				}

				HttpResponse httpResponse = httpClient.execute(httpPost);
				result = EntityUtils.toByteArray(httpResponse.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				abortConnection(httpPost, httpClient);
			}
		}
		return result;
	}

	/**
	 * Same form POST as httpByPost2Bytes, with the body decoded as in httpByGet2String.
	 */
	public static String httpByPost2String(
			String url, Map<String, String> params, String paramsCharset,
			String resultCharset) {
		String result = null;
		if (url != null && !"".equals(url)) {
			HttpClient httpClient = null;
			HttpPost httpPost = null;
			try {
				httpClient = getDefaultHttpClient();
				httpPost = new HttpPost(url);

				// 设置参数
				if (paramsCharset == null || "".equals(paramsCharset)) {
					UrlEncodedFormEntity uefe = new UrlEncodedFormEntity(getFormParamsList(params), CHARSET);
					httpPost.setEntity(uefe);
				} else {
					UrlEncodedFormEntity uefe = new UrlEncodedFormEntity(
							getFormParamsList(params), paramsCharset);
					httpPost.setEntity(uefe);
				}

				HttpResponse httpResponse = httpClient.execute(httpPost);
				result = resultCharset == null || "".equals(resultCharset) ? EntityUtils
						.toString(httpResponse.getEntity(), CHARSET) : EntityUtils.toString(
						httpResponse.getEntity(), resultCharset);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				abortConnection(httpPost, httpClient);
			}
		}
		return result;
	}

	/**
	 * 下载文件（图片、音乐、视频等二进制文件或文本文件）并保存
	 *
	 * @param url
	 * @param params
	 * @param file
	 * @return
	 */
	public static File downloadFile(String url,
			Map<String, String> params, File file) throws AppException {
		return downloadFile(url, params, file, null);
	}

	public static File downloadFile(String url, File file) throws AppException {
		return downloadFile(url, null, file, null);
	}

	public static File downloadFile(String path, File file,
			HttpDownloadCallback downloadCallback) throws AppException {
		return downloadFile(path, null, file, downloadCallback);
	}

	public static InputStream getInputStream(String path,
			Map<String, String> params) throws AppException {
		return getInputStream(path, params, null);
	}

	public static File downloadFile(String url,
			Map<String, String> params, File file,
			HttpDownloadCallback downloadCallback) throws AppException {
		// Checked before any network work, so a missing SD card costs no request.
		if (!FileUtils.hasSDCardMounted()) {
			throw new AppException(
					ExceptionType.SD_ERROR_UNAVAILABLE);
		}

		// Cleared at the start of each download; the loop stops once it reads true.
		hasCanceled = false;
		long len = 0l;
		int percent = 0;

		// This call sets contentLength, which the space check and the length callback below depend
		// on.
		InputStream is = getInputStream(url, params);
		long availableSize = FileUtils.getAvailaleSize();
		// Closing the stream on this early exit also shuts its client down. A negative (unknown)
		// length always passes this check.
		if (availableSize < contentLength) {
			IOUtils.closeQuietly(is);
			throw new AppException(
					ExceptionType.SD_ERROR_NOTENOUGH);
		}
		// process length if needed
		if (downloadCallback != null
				&& downloadCallback.getOnFileLengthAvailable() != null) {
			downloadCallback.getOnFileLengthAvailable().onFileLengthAvailable(
					contentLength);
		}

		// The whole body is held in memory and written to the file only after the loop ends.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int count = 0;

		try {
			while ((count = is.read(buff)) != -1) {
				if (!hasCanceled) {
					baos.write(buff, 0, count);
					len += count;
					if (downloadCallback != null
							&& downloadCallback.getOnDownloadedLengthChange() != null) {
						downloadCallback.getOnDownloadedLengthChange()
								.onDownloadedLengthChange(len);
					}
					// For example, 512 of 2048 bytes gives 25. The callback fires only when the
					// whole percent rises, so each value is reported at most once.
					int currentPercent = (int) (len * 100 / contentLength);
					if (downloadCallback != null
							&& downloadCallback.getOnPercentChange() != null
							&& percent < currentPercent) {
						percent = currentPercent;
						downloadCallback.getOnPercentChange().onPercentChange(
								percent);
					}
				} else
					break;
			}
			// Runs after the loop breaks on cancellation. Execution then falls through to saveFile
			// with the bytes read so far.
			if (hasCanceled && downloadCallback != null
					&& downloadCallback.getOnCancel() != null) {
				downloadCallback.getOnCancel().onCancel();
			}
		} catch (IOException e) {
			System.out.println("downloadFile----------------catch (IOException e");
			throw new AppException(ExceptionType.NET_ERROR);
		} finally {
			// Closing this stream shuts down the HttpClient behind it.
			IOUtils.closeQuietly(is);
		}
		return FileUtils
				.saveFile(baos.toByteArray(),
						file);
	}

	/**
	 * Reads until end of stream, then closes both streams. A read failure propagates to the
	 * caller.
	 */
	public static byte[] readStream(
			InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	/**
	 * Null for a null or empty map, so callers check for null rather than for an empty list. Pair
	 * order follows the map's iteration order.
	 */
	public static List<NameValuePair> getParamsList(
			Map<String, String> paramsMap) {
		if (paramsMap == null || paramsMap.size() == 0) {
			return null;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Iterator<Map.Entry<String, String>> it = paramsMap.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			params.add(new BasicNameValuePair(entry.getKey(),
					entry.getValue()));
		}
		return params;
	}

	/**
	 * Never null, so UrlEncodedFormEntity receives an empty list when there are no params.
	 */
	private static List<NameValuePair> getFormParamsList(
			Map<String, String> paramsMap) {
		List<NameValuePair> params = getParamsList(paramsMap);
		return params != null ? params : new ArrayList<NameValuePair>();
	}

	public static String getParamsString(
			Map<String, String> paramsMap) {
		// Each key and value is URL-encoded as UTF-8 and followed by "&"; the final character is
		// then cut off. For example {a=1, b="x y"} gives "a=1&b=x+y", in map iteration order.
		if (paramsMap == null || paramsMap.size() == 0) {
			return null;
		}
		StringBuffer paramsSb = new StringBuffer();
		Iterator<Map.Entry<String, String>> it = paramsMap.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			try {
				paramsSb.append(URLEncoder.encode(
						entry.getKey(), CHARSET)
						+ "="
						+ URLEncoder.encode(entry.getValue(),
								CHARSET) + "&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String params = paramsSb.toString();
		return params.substring(0, params.length() - 1);
	}

	/**
	 * 取消或中止网络请求
	 *
	 * @param hrb
	 * @param httpclient
	 */
	private static void abortConnection(
			HttpRequestBase hrb,
			HttpClient httpclient) {
		// Aborts the request first, then shuts the client down. Each step swallows its own
		// exception, so this cleanup in finally cannot replace the caller's result with an error.
		if (hrb != null) {
			// 释放连接
			try {
				hrb.abort();
			} catch (Exception e) {
			}
		}
		if (httpclient != null) {
			try {
				httpclient.getConnectionManager().shutdown();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 检测当前网络环境类型
	 *
	 * @param ctx
	 * @return 0：无网络，1：WIFI 或其他网络，2：cmwap，3：其他移动网络
	 */
	public static int checkNet(Context ctx) {
		try {
			int networkType = 0;

			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

			// A null manager returns 0 and leaves IS_CMWAP unchanged.
			if (cm != null) {
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					// Type names are compared ignoring case. Any connected type other than WIFI or
					// MOBILE also counts as 1.
					if (info.getTypeName().equalsIgnoreCase("WIFI")) {
						IS_CMWAP = false;
						networkType = 1;

					} else if (info.getTypeName().equalsIgnoreCase("MOBILE")) {
						String netMode = info.getExtraInfo();
						// Only the exact, case-sensitive extra info "cmwap" turns the proxy on.
						if (netMode != null && netMode.equals("cmwap")) {
							IS_CMWAP = true;
							networkType = 2;
						} else {
							IS_CMWAP = false;
							networkType = 3;
						}
					} else {
						IS_CMWAP = false;
						networkType = 1;
					}
				} else {
					// No active or connected network returns 0 and turns the proxy off.
					IS_CMWAP = false;
				}
			}
			return networkType;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure reports no network and turns the proxy off.
			IS_CMWAP = false;
			return 0;
		}
	}

	/**
	 * 获取得到DefaultHttpClient对象
	 *
	 * @return
	 */
	private static DefaultHttpClient getDefaultHttpClient() {
		// Each call builds a new client with 20 s connect and read timeouts, an 8192-byte socket
		// buffer, redirects followed and a fixed desktop browser user agent.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				CONNECTIONTIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
		HttpClientParams.setRedirecting(httpParameters, true);
		String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
		HttpProtocolParams.setUserAgent(httpParameters,
				userAgent);
		DefaultHttpClient httpclient = new DefaultHttpClient(
				httpParameters);
		// IS_CMWAP is read only here, so a client that already exists keeps its routing after
		// checkNet changes the flag.
		if (IS_CMWAP) {
			HttpHost proxy = new HttpHost(CMWAP_HOST,
					CMWAP_PORT);// 设置代理
			httpclient.getParams().setParameter(PROXY_NAME, proxy);
		}
		return httpclient;
	}

	/**
	 * 获取服务器端传回的数据的大小
	 *
	 * @param url
	 * @return
	 * @throws AppException
	 */
	public static long getContentLength(String url)
			throws AppException {
		// Performs a real GET and closes the stream without reading the body, which shuts its
		// client down. It returns the length that call recorded, negative if unknown.
		IOUtils.closeQuietly(getInputStream(url));
		return contentLength;
	}

	public static boolean hasInternet(
			Context context) {
		// True when checkInternet finds an available active network.
		NetworkInfo info = checkInternet(context);
		return info != null ? true : false;
	}

	public static NetworkInfo checkInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Unlike checkNet, this needs only isAvailable, not isConnected, and it does not touch
		// IS_CMWAP.
		if (!(info != null && info.isAvailable()))
			info = null;
		return info;
	}
}
