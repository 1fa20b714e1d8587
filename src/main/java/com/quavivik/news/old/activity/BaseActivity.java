/*
 * Gives subclasses a titleless window with an empty vertical LinearLayout as its content, and
 * pauses and resumes the analytics session with the activity lifecycle. It also offers helpers for
 * the local database, login state, network checks, a first-start flag and short messages.
 * openDataBase must run before closeDataBase, since it creates the dbAdapter that closeDataBase
 * uses. The no-network popup is held in the window field so that dimissNoNetPop can close it,
 * either from showPop's timer or before a new popup is shown.
 */
package com.quavivik.news.old.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quavivik.loginmodule.utils.LoginUtils;
import com.quavivik.news.R;
import com.quavivik.news.old.news.util.DBAdapter;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
	protected DBAdapter dbAdapter;
	protected View layout;
	protected PopupWindow window;
	LinearLayout mLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mLinearLayout = new LinearLayout(this);
		mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// The root fills the window and stacks its children vertically.
		setContentView(mLinearLayout);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void openDataBase() {
		dbAdapter = new DBAdapter(this);
		dbAdapter.open();
	}

	protected void closeDataBase() {
		// Throws NullPointerException if openDataBase was not called first.
		dbAdapter.close();
	}

	protected String getUserName() {

		return LoginUtils.getUsername(getApplicationContext());
	}

	protected String getUserId_2() {
		return LoginUtils.getUserId(getApplicationContext());
	}

	protected boolean hasLogin() {
		// A user counts as logged in when the stored user name is neither null nor empty, since
		// TextUtils.isEmpty treats null as empty.
		return !TextUtils.isEmpty(getUserName());
	}

	public boolean hasInternet() {
		NetworkInfo info = checkInternet(this);
		if (info != null)
			return true;
		else
			return false;
	}

	public NetworkInfo checkInternet(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network must be both active and available; otherwise null is returned, which
		// hasInternet reads as offline.
		if (info != null && info.isAvailable()) {
			return info;
		} else {
			return null;
		}
	}

	protected boolean isFirstStart() {
		SharedPreferences sp = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// Defaults to true, so a start before any setFirstStart call reports a first start.
		return sp.getBoolean("firstin", true);
	}

	protected void setFirstStart(boolean firstStart) {
		SharedPreferences sp = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("firstin", firstStart);
		// commit writes synchronously on this thread and returns whether it succeeded, and that
		// result is not checked here.
		editor.commit();
	}

	protected void shortToast(int stringID, View view) {
		// Any popup still showing is closed first, so window tracks only the newest one.
		dimissNoNetPop();
		showPop(view);
	}

	protected void shortToast(int stringID) {
		Toast.makeText(BaseActivity.this, stringID, Toast.LENGTH_SHORT).show();
	}

	protected void shortToast(String string) {
		Toast.makeText(BaseActivity.this, string, Toast.LENGTH_SHORT).show();
	}

	protected void longToast(int stringID) {
		Toast.makeText(BaseActivity.this, stringID, Toast.LENGTH_LONG).show();
	}

	protected void longToast(String string) {
		Toast.makeText(BaseActivity.this, string, Toast.LENGTH_LONG).show();
	}

	void showPop(View view) {
		// Without a window token the view is not attached, so a popup cannot be shown and a toast
		// is used instead.
		if (view.getWindowToken() == null) {
			shortToast("亲，联网失败，请连接后手动刷新");
		} else {
			layout = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.nonetpop, null);
			window = new PopupWindow(layout,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			window.showAtLocation(view, Gravity.CENTER, 0, 0);
			window.setOutsideTouchable(true);
			// dismiss the popup automatically after two seconds
			new CountDownTimer(2000, 500) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					dimissNoNetPop();
				}
			}.start();
		}
	}

	protected void dimissNoNetPop() {
		// Does nothing when no popup was created or it is already closed.
		if (window != null && window.isShowing())
			window.dismiss();
	}

	/* 重写menu方法，禁用菜单键 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId,
			android.view.Menu menu) {
		// Returning false keeps the options menu from opening, even though onCreateOptionsMenu
		// adds an item.
		return false;
	}
}
