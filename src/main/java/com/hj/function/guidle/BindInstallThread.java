/*
 * Background thread that posts a JSON request to the bundled-install endpoint and parses the reply
 * into a BindInstallObject with its AdListItem list. It passes that object to the callback on this
 * thread. Nothing is delivered on a null response, a non-zero status or any parsing error, so the
 * callback fires at most once and only with a fully parsed object.
 */
package com.hj.function.guidle;

import android.content.Context;

import com.hj.function.guidle.model.AdListItem;
import com.hj.function.guidle.model.BindInstallObject;
import com.hj.http.HttpClientUtils;
import com.hj.utils.LogUtils;
import com.hj.utils.SpreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 捆绑下载请求网络类 **/
public class BindInstallThread extends Thread {

	private BindInstallCallback mBindInstallCallback;
	private Context mContext;

	public BindInstallThread(Context context,BindInstallCallback bindCallback) {
		mContext = context;
		this.mBindInstallCallback = bindCallback;
	}

	public interface BindInstallCallback {
		void bindInstallDataCallback(BindInstallObject bindObj);
	}

	public void run() {
		super.run();

		// 初始化
		EnvironmenInit.init();

		// 更新下载投放设置
		updateBindInstallAction();
	}

	/** 访问http请求 **/
	private void updateBindInstallAction() {

		LogUtils.i("bindinstall http request start...");

		String httpUrl = EnvironmenInit.HTTP_BINDINSTALL_URL;
		String params = updateBindInstallParam();
		String result = HttpClientUtils.getInstance().doPostRspString(httpUrl,
				params);

		if (result != null) {
			try {
				JSONObject resultJosn = new JSONObject(result);
				// getInt, getBoolean and getString throw on a missing key. The catch below
				// swallows that, so any absent required field drops the whole response.
				int status = resultJosn.getInt("status");

				if (status == 0) {
					LogUtils.i("bindinstall http resp status 0 : success...");

					JSONObject contentJson = resultJosn
							.getJSONObject("content");
					if (contentJson != null) {
						
						BindInstallObject bindObject = new BindInstallObject();
						//获取JSON数据
						int adId = contentJson.getInt("ad_id");
						int adType = contentJson.getInt("ad_type");
						// This display flag is read once from the content object, not per item,
						// and is copied onto every item below.
						boolean adExistappisdisplay = contentJson.getBoolean("ad_existappisdisplay");
						boolean hideNoWifi = false;
						// ad_ishiddeninnonwifi is optional. Without it the list is shown on any
						// network.
						if(contentJson.has("ad_ishiddeninnonwifi")){
							hideNoWifi = contentJson.getBoolean("ad_ishiddeninnonwifi");
						}
						//赋值和存储对应的JSON数据
						bindObject.setAdId(adId);
						bindObject.setAdType(adType);
						bindObject.setHideNoWifi(hideNoWifi);
						
						JSONArray listArrayJson = contentJson
								.getJSONArray("ad_app_list");
						List<AdListItem> adList = new ArrayList<AdListItem>();
						if (listArrayJson != null) {
							// One malformed item aborts the loop and the callback, rather than
							// skipping just that item.
							for (int i = 0; i < listArrayJson.length(); i++) {
								
								AdListItem adListItem = new AdListItem();
								
								JSONObject listItemJson = listArrayJson.getJSONObject(i);
								int app_actiontype = listItemJson.getInt("app_actiontype");
								String app_actionurl = listItemJson.getString("app_actionurl");
								String app_name = listItemJson.getString("app_name");
								String app_scheme = listItemJson.getString("app_scheme");
								String package_name = listItemJson.getString("package_name");
								String advert_title = listItemJson.getString("advert_title");
								String app_summary = listItemJson.getString("app_summary");
								
								//赋值和存储对应的JSON数据
								adListItem.setAppActiontype(app_actiontype);
								adListItem.setAppActionurl(app_actionurl);
								adListItem.setAppName(app_name);
								adListItem.setAdExistappisdisplay(adExistappisdisplay);//不是JSON数据
								adListItem.setAppScheme(app_scheme);
								adListItem.setPackageName(package_name);
								adListItem.setAdvertTitle(advert_title);
								adListItem.setAppSummary(app_summary);
								
								adList.add(adListItem);
							}
						}
						LogUtils.i("bindinstall adList size() : "+adList.size());
						
						bindObject.setAdList(adList);
						
						//数据传回BindInstallManager
						if (mBindInstallCallback != null) {
							// Invoked on this worker thread, not the UI thread.
							mBindInstallCallback.bindInstallDataCallback(bindObject);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("bindinstall analysis exception : "+e.getMessage());
			}
		}
	}

	private String updateBindInstallParam() {
		JSONObject paramJson = new JSONObject();
		try {
			// Builds {action, data}, where data carries the app package, a millisecond time_stamp,
			// and the header, channel and version values taken from SpreadUtils.
			paramJson.put("action", "appadvert");
			
			JSONObject dataJson = new JSONObject();
			dataJson.put("platform", 1);
			dataJson.put("package_name", SpreadUtils.getAppName(mContext));
			dataJson.put("advert_type", 5);
			dataJson.put("bundle_id", "");
			dataJson.put("time_stamp", System.currentTimeMillis());
			dataJson.put("app_info", SpreadUtils.getHeadUserAgent(mContext));
			dataJson.put("channel", SpreadUtils.getMetaUmengChannel(mContext));
			dataJson.put("version", SpreadUtils.getVersionName(mContext));
			
			paramJson.put("data", dataJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If a put throws, the partly filled object is still returned, so the request goes out
		// with whatever keys were added before the failure.
		return paramJson.toString();
	}

}
