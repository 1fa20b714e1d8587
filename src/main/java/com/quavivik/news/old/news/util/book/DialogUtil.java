/*
 * Builds the app's confirmation and notice dialogs. Every method first asks shouldShow, so nothing
 * appears and no listener can ever run unless the context is an Activity that is not finishing.
 * Callers whose work waits on a positive button stop in that case.
 */
package com.quavivik.news.old.news.util.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;

import com.quavivik.news.old.news.entity.book.Book;

/**
 * 产生{@link AlertDialog}的工具类
 */
public class DialogUtil {

	/**
	 * 提示非WIFI下载对话框
	 */
	public static void showNetDialog(Context context,
			OnClickListener yesListener) {
		if (shouldShow(context)) {
			new AlertDialog.Builder(context).setMessage("没有连接到WIFI，继续下载吗？")
					.setPositiveButton("是", yesListener)
					.setNegativeButton("否", null).create().show();
		}
	}

	/**
	 * 提示重新下载对话框
	 */
	public static void showReDownloadDialog(Context context, final Book b,
			final View clickedView) {
		if (shouldShow(context)) {
			new AlertDialog.Builder(context)
					.setMessage("没有找到资源，是否重新下载？")
					.setPositiveButton("是", new OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// Resetting the status to unDownload first makes performClick take the
							// download branch instead of reopening the book.
							b.setStatus(Book.Status.unDownload);
							BookUtil.performClick(b, clickedView);
						}
					}).setNegativeButton("否", null).create().show();
		}
	}

	/**
	 * 提示还需要使用宝盒多少天才能激活
	 * 
	 * @param usedDay
	 *            宝盒已经使用的天数
	 */
	public static void showNote(Context context, Book b, int usedDay) {
		if (shouldShow(context)) {
			// The limit must parse as an integer or NumberFormatException is thrown; for example a
			// limit of 45 with 10 days used gives 35, which shows the general text, while 20 days
			// used gives 25, shown as a number, and a negative result is shown as it is.
			int needDay = Integer.parseInt(b.getLimit()) - usedDay;
			if (needDay > 30) {
				new AlertDialog.Builder(context).setMessage("亲，还需要使用宝盒更多天才能激活哦，继续努力吧~")
						.setPositiveButton("好的", null).show();
			} else {
				new AlertDialog.Builder(context).setMessage(
						"亲，还需要使用宝盒" + needDay + "天才能激活哦，继续努力吧~")
						.setPositiveButton("好的", null).show();
			}
		}
	}

	/**
	 * 提示数据包大小并确认是否下载
	 * 
	 * @param len
	 *            数据包大小
	 * @param yesListener
	 *            "是"按钮的listener
	 */
	public static void showContentLength(Context context, String len,
			OnClickListener yesListener) {
		if (shouldShow(context)) {
			new AlertDialog.Builder(context).setMessage("数据包大小为" + len + "是否下载？")
					.setPositiveButton("是", yesListener)
					.setNegativeButton("否", null).show();
		}
	}

	public static void showNeedLogin(Context context, OnClickListener listener) {
		if (shouldShow(context)) {
			new AlertDialog.Builder(context).setMessage("亲，下载更多宝贝需要登录哦~")
					.setPositiveButton("登录", listener)
					.setNegativeButton("取消", null).show();
		}
	}

	/**
	 * A plain Context such as an Application is never an Activity, so for it this always returns
	 * false.
	 */
	public static boolean shouldShow(Context context) {
		boolean isShow = false;
		if (context instanceof Activity) {
			Activity act = (Activity) context;
			if (!act.isFinishing()) {
				isShow = true;
			}
		}
		return isShow;
	}
}
