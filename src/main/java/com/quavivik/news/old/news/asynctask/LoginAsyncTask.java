/*
 * Signs a user in against a login endpoint, saves the returned name and id in the "userInfo"
 * preferences, then copies that user's saved articles into the local database. doInBackground
 * takes the user name and password and calls verifyAccount, which first runs detectProxy. The
 * result is 1 when the server reports Success 1, 0 when the reply parses but reports anything
 * else, and 2 when the reply is empty or a step outside the inner parsing block throws. Progress 1
 * is published as soon as the login succeeds.
 */
package com.quavivik.news.old.news.asynctask;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.news.old.news.util.DBAdapter;
import com.quavivik.news.old.news.util.DataProcessing;
import com.quavivik.news.old.news.util.LogUtil;
import com.quavivik.news.old.news.util.Utils;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginAsyncTask extends AsyncTask<String, Integer, Integer> {

	private DBAdapter dbAdapter;
	private Context context;
	/**
	 * Set only by detectProxy and never cleared, so once a proxy is found, later requests from
	 * this task keep using it.
	 */
	private Proxy mProxy = null;

	public LoginAsyncTask(Context context, DBAdapter dbAdapter) {
		this.dbAdapter = dbAdapter;
		this.context = context;
	}
	
	 /**
     * 验证用户名和密码
     * @param userName
     * @param password
     */
    private String verifyAccount(String userName, String password) throws Exception {
    	// The value returned by Utils.MD5 is sent instead of the typed password, and both fields
    	// are form-encoded into the POST body.
    	String pwd = Utils.MD5(password);
    	String content = "loginname="+URLEncoder.encode(userName, "UTF-8")+"&password="+URLEncoder.encode(pwd, "UTF-8");
		detectProxy();
		URL myUrl = new URL("http://pass.quavivik.com/signup/api/login.aspx?");
		HttpURLConnection conn;
		if (mProxy != null) {
	    	conn = (HttpURLConnection) myUrl.openConnection(mProxy);
	    } else {
	    	conn = (HttpURLConnection) myUrl.openConnection();
	    }
    	
    	conn.setDoOutput(true); 
    	conn.setDoInput(true); 
    	// A connect or read stall longer than 5 seconds throws out of verifyAccount, and
    	// doInBackground turns it into result 2.
    	conn.setConnectTimeout(5000); 
    	conn.setReadTimeout(5000); 
    	conn.setRequestMethod("POST"); 
    	conn.setUseCaches(false); 
    	conn.setInstanceFollowRedirects(true); 
    	conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
		DataOutputStream out = null;
		try {
		conn.connect();
		out = new DataOutputStream(conn.getOutputStream()); 
    	out.writeBytes(content); 
		out.flush(); 
    	out.close(); 
		// Setting the stream to null after closing keeps the finally block from closing it again;
		// the connection is still disconnected on every path.
		out = null;
		
		byte[] bytes = DataProcessing.readInputStream(conn.getInputStream());
		// The reply bytes are decoded with the platform default charset.
		return new String(bytes);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					Log.e("error", e.toString());
				}
			}
			conn.disconnect(); 
		}
    }
    
    /**
     * Builds an HTTP proxy from the system default host and port only on a mobile connection that
     * has a default host; on any other network, or with no network, mProxy keeps its previous
     * value.
     */
    public void detectProxy() {
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    if (ni != null && ni.isAvailable()) {
		    if (ni.getType() == ConnectivityManager.TYPE_MOBILE) { // 如果是mobile网络
		    	
		    	String proxyHost = android.net.Proxy.getDefaultHost();
		    	int port = android.net.Proxy.getDefaultPort(); 
		    	
		    	if (null != proxyHost) {
		    		InetSocketAddress sa = new InetSocketAddress(proxyHost,port);
		    		mProxy = new Proxy(Proxy.Type.HTTP, sa);
		    	}
		    }
	    }
    }
	
	@Override
	protected Integer doInBackground(String... params) {
		int verify = 0;
		String username = params[0];
		String password = params[1];
		try {
			String userString = verifyAccount(username, password);
			LogUtil.println(userString);
			String userid = "";
			// An empty or null reply gives 2, while a parsed reply whose Success is not 1 leaves
			// the result at 0.
			if(!TextUtils.isEmpty(userString)) {
				JSONObject jsonObject = new JSONObject(userString);
				if(jsonObject.getInt("Success") == 1) {
					verify = 1;
					username = jsonObject.getJSONObject("Result").getString("uname");
					userid = jsonObject.getJSONObject("Result").getString("uid");
					LogUtil.println(username + "\t" + userid);
					// The name and id are written here and again after the progress call, where
					// the editor also removes any stored "password" entry.
					context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
					.putString("username", username).putString("userid", userid).commit();
				}
			} else {
				verify = 2;
			}
			if(verify == 1) {
				publishProgress(1); 
				SharedPreferences userIdSet = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = userIdSet.edit();
				editor.putString("username", username);
				editor.remove("password");
				editor.putString("userid", userid);
				editor.commit();
				// Asks for up to 40 saved items; the user id is sent without encoding.
				String content = "userID=" + userid + "&langs=" + "en" + "&count=40"; 
				// This call sits outside the inner try, so if it throws, the outer catch changes
				// the result to 2 even though the login succeeded and the preferences were already
				// written.
				String dataString = Utils.getDataFromNetwork("http://www.hjenglish.com/api/api_IOSNews.asmx/GetCollectioListByUserID", content);
				/* 解析服务端返回的json数据 */
				try {
					JSONArray jsonArray = new JSONArray(dataString);
					List<ContentValues> valuesList = new ArrayList<ContentValues>();
					int len = jsonArray.length();
					for(int i = 0;i < len;i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ContentValues values = new ContentValues();
						values.put("CollectionID", jsonObject.getLong("CollectionID"));
						values.put("ContentID", jsonObject.getLong("ContentID"));
						values.put("DateAdded", jsonObject.getString("DateAdded"));
						values.put("Title", jsonObject.getString("Title"));
						valuesList.add(values);
					}
					// Rows are inserted only after every element converts; one bad element skips
					// the insert, and the result stays 1.
					dbAdapter.insertCollectItemFromNet(valuesList);
				} catch (JSONException e) {
					Log.e("error", e.toString());
				} catch (Exception e) {
					Log.e("error", e.toString());
				}
			} 
		} catch (ConnectTimeoutException e) {
			verify=2;
		} catch (Exception e) {
			verify=2;
		}
		return verify;
	}
}
