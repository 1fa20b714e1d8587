/*
 * Gives list screens the same helpers as BaseGridViewFragment: database open and close, account
 * lookups, a network check, a first-start flag in the "userInfo" preferences, and toasts or
 * pop-ups that are dropped while paused. It adds getStr for reading string resources.
 * closeDataBase here tolerates a database that was never opened, and the paused flag is cleared
 * only in onStart.
 */
package com.quavivik.news.old.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quavivik.account.AccountManager;
import com.quavivik.news.old.news.util.DBAdapter;
import com.quavivik.news.view.NetPop;

/**
 * 对应activity方法的base封装
 */
public class BaseListFragment extends ListFragment {

	/**
	 * Set in onPause and cleared only in onStart, not in onResume.
	 */
	private boolean isPause;
	protected DBAdapter dbAdapter;

	protected Context getFragmentContext() {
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
		// The null check lets this run even if openDataBase was never called.
		if (dbAdapter != null) {
			dbAdapter.close();
		}
	}

	/**
	 * 从R.strings.id得到字符串
	 */
	protected String getStr(int id) {
		// getText can return styled text; toString keeps only the characters.
		return getFragmentContext().getText(id).toString();
	}

	protected String getUserName() {
		return AccountManager.instance().getUserName();
	}

	protected String getUserId() {
		return String.valueOf(AccountManager.instance().getUserId());
	}

	protected boolean hasLogin() {
		// A non-empty user name means logged in; null and "" both mean logged out.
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
		// An active network that reports itself unavailable is treated as no network.
		if (networkInfo != null && networkInfo.isAvailable()) {
			return networkInfo;
		}
		return null;
	}

	/**
	 * 判断是否首次启动。 return true 是； false不是
	 */
	protected boolean isFirstStart() {
		// getFragmentContext already returns the application context, so calling
		// getApplicationContext on it again gives the same context.
		Context applicationContext = getFragmentContext()
				.getApplicationContext();
		SharedPreferences preferences = applicationContext
				.getSharedPreferences("userInfo", 0);
		// The flag defaults to true when it was never written.
		return preferences.getBoolean("firstin", true);
	}

	/**
	 * 设置是否首次启动。 true 是； false不是
	 */
	protected void setFirstStart(boolean b) {
		Context applicationContext = getFragmentContext()
				.getApplicationContext();
		SharedPreferences preferences = applicationContext
				.getSharedPreferences("userInfo", 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean("firstin", b);
		// A synchronous write, whose success flag is ignored.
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
		isPause = false;
	}

	protected void shortImgToast(View contentView) {
		// While paused, the pop-up is dropped, not queued.
		if (!isPause) {
			showPop(contentView);
		}
	}

	protected void longToast(int hint) {
		if (!isPause) {
			Toast.makeText(getFragmentContext(), hint, Toast.LENGTH_LONG)
					.show();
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
