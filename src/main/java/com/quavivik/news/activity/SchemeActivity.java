/*
 * Turns an incoming deep-link Uri into an in-app screen launch and finishes at once, so it only
 * passes the user on. The raw text after the host is split on slashes, and each piece is split
 * into a tag and a query part. The first tag that SchemeMap resolves to a class is started, with
 * its query pairs URL-decoded into string extras. The "web" tag instead opens the welcome screen
 * and then, shortly after, the Uri's "url" query parameter in a browser. A Uri with no path
 * segments just opens the welcome screen.
 */
package com.quavivik.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 内部url跳转
 * 
 */
public class SchemeActivity extends Activity {
	private static final String SCHEME_PATH_ITEM_INTENT_SIGN = "\\u003F";
	private static final String SCHEME_PATH_ITEM_SPLITE_SIGN = "&";
	private static final String SCHEME_PATH_ITEM_VALUES_SIGN = "=";
	private static final String SCHEME_PATH_SPLITE_SIGN = "/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null && intent.getData() != null) {
			try {
				Uri uri = intent.getData();
				if (uri != null) {
					uri.getScheme();
					String host = uri.getHost();
					String uriString = uri.toString();
					String path = null;
					if (!TextUtils.isEmpty(uriString)
							&& !TextUtils.isEmpty(host)) {
						if (uriString.length() > host.length()) {
							uriString = uriString.replace(" ", "");
							int index = uriString.indexOf(host);
							if (index > 0) {
								path = uriString.substring(index
										+ host.length() + 1);
							}
						}
					}

					// The choice to route uses the parsed segments, but the dispatch below uses
					// the raw path text, which still carries the query part.
					List<String> segments = uri.getPathSegments();
					if (segments == null || segments.size() == 0) {
						startApp();
						finish();
						return;
					} else if (!TextUtils.isEmpty(path)) {
						// Items are tried in order; the first one mapped to a class is started and
						// ends the loop, while a "web" item does not stop it.
						String[] pathParamsList = path.split(SCHEME_PATH_SPLITE_SIGN);
						for (int index = 0; index < pathParamsList.length; index++) {
							String pathItem = pathParamsList[index];
							if (!TextUtils.isEmpty(pathItem)) {
								// For "main_activity?id=5&t=a%20b" this yields the tag
								// "main_activity" and the query "id=5&t=a%20b".
								String[] paramsStrings = pathItem.split(SCHEME_PATH_ITEM_INTENT_SIGN);
								String classNameValue = paramsStrings[0];
								if (SchemeMap.PATH_WEB.equals(classNameValue)) {
									String queryString = uri.getQueryParameter("url");// 对url 进行 decode
				                    callWeb(queryString);
								} else {
									Class<?> className = SchemeMap.getScheme(classNameValue);
									if (className != null) {
										Intent schemeIntent = new Intent(this,className);
										if (paramsStrings.length >= 2) {
											String bundleValue = paramsStrings[1];
											String[] paramsValue = bundleValue.split(SCHEME_PATH_ITEM_SPLITE_SIGN);
											for (int paramIndex = 0; paramIndex < paramsValue.length; paramIndex++) {
												// Pairs without "=" are skipped, and only the part
												// between the first and second "=" is kept, so
												// "a=b=c" gives extra a="b".
												String[] paramString = paramsValue[paramIndex].split(SCHEME_PATH_ITEM_VALUES_SIGN);
												if (paramString != null && paramString.length >= 2) {
													String values = paramString[1];
													try {
														// Decoding turns "a%20b" and "a+b" into "a b"; a
														// malformed escape throws and lands in the outer
														// catch.
														values = URLDecoder.decode(values, "utf-8");
													} catch (UnsupportedEncodingException e) {
														e.printStackTrace();
													}
													schemeIntent.putExtra(paramString[0], values);
												}
											}
										}
										startActivity(schemeIntent);
										break;
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Any failure while parsing or launching finishes this screen without opening
				// anything else.
				e.printStackTrace();
				finish();
				return;
			}
			// Every path that gets here finishes, even when no tag matched.
			finish();
		} else {
			finish();
		}
	}

	private void startApp() {
		Intent mainIntent = new Intent(this, WelcomeActivity.class);
		startActivity(mainIntent);
	}

	private static boolean isWebUri(Uri uri) {
		String scheme = uri == null ? null : uri.getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	/**
	 * Does nothing for a null url; otherwise it starts the welcome screen first and opens the
	 * browser 50 ms later.
	 */
	private void callWeb(final String paramsString) {
		if (null != paramsString) {
			startApp();
			// 延时打开网页
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					String value = paramsString;
				    Uri webUri = Uri.parse(value);
				    // Only http and https links are handed to a browsing intent; any other scheme
				    // is dropped without a message.
				    if (!isWebUri(webUri)) {
				    	return;
				    }
					Intent webIntent = new Intent();
				    webIntent.setAction("android.intent.action.VIEW");
				    webIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				    webIntent.setData(webUri);
				    startActivity(webIntent);
				}
			}, 50);
		}
	}
}
