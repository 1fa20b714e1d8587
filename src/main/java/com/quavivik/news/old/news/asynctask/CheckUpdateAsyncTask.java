/*
 * Asks an update endpoint for the latest app version on a background thread and returns one
 * pipe-joined string, or null when the request throws, the reply is empty, or a field is missing.
 */
package com.quavivik.news.old.news.asynctask;

import android.os.AsyncTask;

import com.quavivik.news.old.news.util.LogUtil;
import com.quavivik.news.old.news.util.Utils;

import org.json.JSONObject;

public class CheckUpdateAsyncTask extends AsyncTask<Void, Void, String> {

	@Override
	protected String doInBackground(Void... params) {
		try {
			String content = "appname=android_hj_new_en&action=update";
			String dataString = Utils.getDataFromNetwork("http://bulo.hjenglish.com/app/api/mobile_Update.ashx?", content);
			if (!dataString.equals("")) {
				try{
					JSONObject jsonObject = new JSONObject(dataString);
					int versionCode = jsonObject.getInt("ver");
					String downLoadUrl = jsonObject.getString("url");
					String updatemsg = jsonObject.getString("desc");
					LogUtil.println(dataString);
					// The fields are joined in this order: URL, version, message; for example, ver
					// 12 yields "url|12|desc".
					return downLoadUrl + '|' + versionCode + '|'+updatemsg;
				}catch(Exception e) {
					e.printStackTrace();
				}
			} 
		} catch (Exception e) { 
			e.printStackTrace();
		}
		
		return null;
	}
}
