/*
 * Downloads a URL into a file under a given root directory on a background thread, resuming with
 * an HTTP Range request, and reports progress through system notifications and toasts. resume
 * checks that external storage is mounted, sets status 0 and starts a thread that runs run. run
 * connects, opens the file at the byte offset already saved, copies data in 1024-byte chunks, and
 * marks the download complete only if status is still 0 at the end. pause and cancel only change
 * the volatile status field, which the copy loop checks on each chunk. Every status change goes
 * through stateChanged, which picks the notification or toast to show, and the connection, stream
 * and file fields are closed in run's finally block.
 */
package com.quavivik.news.utils;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownload implements Runnable {

	private URL url;
	private int size;
	private int downloaded;

	
	/**
	 * Written by pause, resume, cancel and the download thread, and read by the copy loop;
	 * volatile so that loop sees changes made from other threads. The codes set below are 0
	 * downloading, 1 paused, 2 complete, 3 cancelled and 4 error.
	 */
	private volatile int status;

	private static final int MAX_BUFFER_SIZE = 1024;
	private Handler mHandler;
	private String apkpath = "";
	private Context context;
	private AlertDialog alertDialog;
	private RelativeLayout contentView;

	private Notification notification;

	private RandomAccessFile file = null;
	private InputStream stream = null;
	private HttpURLConnection connection = null;
	/**
	 * Last whole percentage shown in a notification; it starts at -1 so the first update always
	 * posts.
	 */
	int progress = -1;

	public HttpDownload(Context context, URL url, String downApkRoot, Handler handler) {
		this.url = url;
		this.mHandler = handler;
		size = -1;
		downloaded = 0;
		status = 0;
		this.context = context;
		// For example, root "/sdcard/apk" and a URL ending in "/files/app.apk" give
		// "/sdcard/apk/app.apk".
		apkpath = getPathAndFileName(downApkRoot, url);
	}

	public String getUrl() {
		return url.toString();

	}

	public int getSize() {
		return size;
	}

	/**
	 * For example, 512 of 2048 bytes gives 25.0.
	 */
	public float getProgress() {
		return ((float) downloaded / size) * 100;
	}

	public int getStatus() {
		return status;
	}
	public void pause() {
		status = 1;
		stateChanged();
	}

	/**
	 * downloaded is kept between runs, so a restart after pause asks the server only for the
	 * remaining bytes.
	 */
	public void resume() {
		if (!isSD()) {
			createToast(context, "SD卡不存在，下载失败!").show();
		} else {
			status = 0;
			stateChanged();
			download();
		}
	}

	public void cancel() {
		status = 3;
		stateChanged();
	}

	private void error() {
		status = 4;
		stateChanged();
	}

	private void download() {
		Thread thread = new Thread(this);
		thread.start();
	}

	private String getPathAndFileName(String root, URL url) {

		apkpath = root + "/" + getFileName(url);

		return apkpath;
	}

	private String getFileName(URL url) {
		String fileName = url.getFile();
		// Takes everything after the last slash of the URL's file part, including any query
		// string: "/a/b.apk?x=1" gives "b.apk?x=1".
		return fileName.substring(fileName.lastIndexOf('/') + 1);
	}

	public void run() {
		try {
			// connect has already reported the failure through error(), and the finally block
			// still closes what was opened.
			if (!connect())
				return;

			stateChanged();

			openFile();
			readdata();
			// Only a loop that reached end of stream with status still 0 counts as complete, so
			// pause or cancel leave their own status in place.
			if (status == 0)
				complete();

		} catch (Exception e) {  
			error();
		} finally {
			closeFile();
			closeStream();
			closeConnect();
		}
	}

	private void readdata() throws IOException {
		int read = 0;
		byte buffer[] = new byte[MAX_BUFFER_SIZE];

		for (read = stream.read(buffer); -1 != read; read = stream.read(buffer)) {
			// Checked before writing, so pause or cancel take effect within one chunk; the chunk
			// just read is dropped and not added to downloaded.
			if (status != 0)
				break;
			file.write(buffer, 0, read);
			downloaded += read;
			// Runs for every chunk, but the notification refreshes only when the whole percentage
			// changes.
			stateChanged();
		}
	}

	private void closeStream() {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (Exception e) {
		}
	}

	private void closeConnect() {
		try {
			if (connection != null) {
				connection.disconnect();
			}
		} catch (Exception e) {
		}
	}

	private void closeFile() {
		try {
			if (file != null) {
				file.close();
			}
		} catch (Exception e) {
		}
	}

	private void openFile() throws Exception {
		file = new RandomAccessFile(apkpath, "rw");
		// Cuts the file to the bytes already counted and appends from there; with downloaded at 0
		// the file is emptied first.
		file.setLength(downloaded);
		file.seek(downloaded);
	}

	private void complete() {
		status = 2;
		stateChanged();
	}

	private boolean connect() throws IOException {

		connection = (HttpURLConnection) url.openConnection();
		if (downloaded > 0)
			connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
		connection.connect();
		if (connection.getResponseCode() / 100 != 2) {
			error();
			return false;
		}
		// A server that ignores Range replies 200 with the whole body, so counting restarts from
		// zero.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
			downloaded = 0;
		size = connection.getContentLength();
		if (size < 1) {
			error();
			return false;
		}
		// For a 206 reply the content length covers only the remaining bytes, so 4096 saved plus
		// 6144 remaining gives 10240 in total.
		size += downloaded;

		stream = connection.getInputStream();

		return true;
	}

	private void stateChanged() {

		DownloadProgress data = new DownloadProgress();
		data.status = status;
		data.progress = getProgress();
		data.fileName = apkpath;
		data.url = url.toString();
		
		if (status == 2) {
			sendDownloadCompleteNotification();

		} else if (status == 0) {
			sendDownloadingNotification();

		} else if (status == 3) {
			sendDeletDownload();

		} else if (status == 1) {
			// nothing to show while paused

		} else if (status == 4) {
			// stateChanged runs on the download thread, so the toast is posted to mHandler's
			// thread.
			mHandler.post(new Runnable() {

				public void run() {
					if (context != null) {
						createToast(context, "下载失败").show();
					}
				}

			});
		}

	}

	private void sendDeletDownload() {
		if (context != null) {
			removeNotify(context, notification);
			if (notification != null) {
				notification = new Notification();
				notification.icon = android.R.drawable.stat_sys_download;
				notification.tickerText = "下载被取消";
				notification.flags = Notification.FLAG_ONGOING_EVENT;
			}
		}
	}

	private void sendDownloadingNotification() {
		int rate = (int) getProgress();
		// Posts only when the whole percentage changes, and never for URLs ending in ".mp4".
		if (rate != progress
				&& ((url.toString().endsWith(".mp4")) ? false : true)) {

			progress = rate;
			if (context != null) {
				// Later updates reuse the same object, so its hash code (the notification id)
				// stays the same and the entry is updated in place.
				if (notification == null) {
					ApplicationInfo info = context.getApplicationInfo();
					notification = new Notification();
					notification.icon = info.icon;
					notification.tickerText = "开始下载";
					notification.flags = Notification.FLAG_ONGOING_EVENT;
				} else {
					notification.tickerText = "正在下载";
				}
				Intent notificationIntent = new Intent();

				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				String contentText = "进度 " + rate + "%";
				PendingIntent contentIntent = PendingIntent.getActivity(context,
						0, notificationIntent, 0);
				notification.extras.putCharSequence(Notification.EXTRA_TEXT, contentText);
				notification.contentIntent = contentIntent;
				sendNotify(context, notification);
			}
		}

	}

	/**
	 * Removes the progress notification, then opens the saved file through ACTION_VIEW with the
	 * Android package MIME type.
	 */
	private void sendDownloadCompleteNotification() {
		if (context != null) {
			removeNotify(context, notification);
			if (notification == null) {
				notification = new Notification();
				notification.icon = android.R.drawable.stat_sys_download;
				notification.tickerText = "下载完成";
				notification.flags = Notification.FLAG_ONGOING_EVENT;
			}

			new File(apkpath);

			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(apkpath)),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * removeNotify must be given this same object to cancel the entry.
	 */
	private void sendNotify(Context context, Notification notification) {
		NotificationManager m = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// the notification's hash code serves as its id
		m.notify(notification.hashCode(), notification);
		
	}

	private void removeNotify(Context context, Notification notification) {
		if (notification != null) {
			NotificationManager m = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			m.cancel(notification.hashCode());
		}
	}

	public boolean isSD() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public Toast createToast(Context context, String msg) {
		return Toast.makeText(context, msg, Toast.LENGTH_SHORT);
	}

}
