/*
 * A base fragment that gives grid screens shared helpers: opening and closing the database through
 * DBAdapter, account lookups through AccountManager, a network check, and a first-start flag in
 * shared preferences. It also shows toasts or a NetPop pop-up, but drops them while the fragment
 * is paused. All context access goes through getFragmentContext, so these helpers need the
 * fragment to be attached to an activity.
 */
package com.quavivik.news.old.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quavivik.account.AccountManager;
import com.quavivik.news.old.news.util.DBAdapter;
import com.quavivik.news.view.NetPop;

public class BaseGridViewFragment extends Fragment {

	/**
	 * True between onPause and the next onStart or onResume.
	 */
	private boolean isPause;
	protected DBAdapter dbAdapter;
	
	protected Context getFragmentContext(){
		return getActivity().getApplicationContext();
	}
	// 打开数据库
	protected void openDataBase() {
		dbAdapter = new DBAdapter(getFragmentContext());
		dbAdapter.open();
	}

	/**
	 * 关闭数据库
	 */
	protected void closeDataBase() {
		// Needs openDataBase to have run first, since dbAdapter is not null-checked here.
		dbAdapter.close();
	}

	protected String getUserName() {
		return AccountManager.instance().getUserName();
	}

	protected String getUserId() {	
		// The numeric id is returned as its decimal string.
		return String.valueOf(AccountManager.instance().getUserId());
	}

	protected boolean hasLogin() {
		// A user counts as logged in only with a non-empty name; both null and "" count as logged
		// out.
		return !TextUtils.isEmpty(getUserName());
	}

	public boolean hasInternet() {
		NetworkInfo netInfo = checkInternet(getFragmentContext());
		if (netInfo != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检查网络是否可用。可用时返回当前网络信息，否则返回null
	 */
	public NetworkInfo checkInternet(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// An active network that reports itself unavailable is treated the same as no network.
		if (networkInfo != null && networkInfo.isAvailable()) {
			return networkInfo;
		}
		return null;
	}

	/**
	 * 判断是否首次启动。 return true 是； false不是
	 */
	protected boolean isFirstStart() {
		SharedPreferences preferences = getFragmentContext()
				.getSharedPreferences("userInfo", 0);
		// Defaults to true when the flag was never written, so a fresh install counts as a first
		// start.
		return preferences.getBoolean("firstin", true);
	}

	/**
	 * 设置是否首次启动。 true 是； false不是
	 */
	protected void setFirstStart(boolean b) {
		SharedPreferences preferences = getFragmentContext()
				.getSharedPreferences("userInfo", 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean("firstin", b);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here.
		edit.commit();
	}

	@Override
	public void onPause() {
		super.onPause();
		isPause = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Toasts and pop-ups are shown only while isPause is false. It is set in onPause and
		// cleared in onStart and onResume.
		isPause = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		isPause = false;
	}

	protected void shortImgToast(View contentView) {
		if (!isPause) {
			showPop(contentView);
		}
	}

	protected void longToast(int hint) {
		if (!isPause) {
			Toast.makeText(getFragmentContext(), hint, Toast.LENGTH_LONG).show();
		}
	}

	protected void longToast(String msg) {
		if (!isPause) {
			Toast.makeText(getFragmentContext(), msg, Toast.LENGTH_LONG).show();
		}
	}

	void showPop(View contentView) {
		NetPop netPop = new NetPop(getFragmentContext());
		netPop.showPop(contentView);
	}

}
