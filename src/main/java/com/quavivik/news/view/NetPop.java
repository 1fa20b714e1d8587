/*
 * Shows a centered no-network popup over a given view for about two seconds, or a short toast when
 * that view has no window token yet. The layout and window fields hold the current popup so that
 * dimissNoNetPop can close it.
 */
package com.quavivik.news.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quavivik.news.R;

/**
 * func: 无网络跳出框
 */
public class NetPop {
	public NetPop(Context context) {
		this.context = context;
	}

	Context context;
	protected View layout;
	protected PopupWindow window;

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void showPop(View parentView) {

		// Closes any popup still shown from an earlier call before the window field is replaced.
		dimissNoNetPop();
		// A view not yet attached to a window has no token, and showAtLocation needs one, so the
		// toast is shown instead.
		if (parentView.getWindowToken() == null) {
			Toast.makeText(context, "亲，联网失败，请连接后手动刷新",
					Toast.LENGTH_SHORT).show();
		} else {
			layout = LayoutInflater.from(context).inflate(
					R.layout.nonetpop, null);

			window = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			try {
				window.showAtLocation(parentView,
						Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
						0, 0); // 需要指定Gravity

				window.setOutsideTouchable(true); // 设置点击window外部以后，window自动隐藏

				// Fires once after 2000 ms, and the ticks every 500 ms do nothing. The dismissal
				// reads the window field when it fires, so it closes whichever popup is current at
				// that moment.
				new CountDownTimer(2000, 500) {
					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
						dimissNoNetPop();
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// 隐藏无网络提示框
	protected void dimissNoNetPop() {
		try {
			if (window != null && window.isShowing()) {
				window.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
