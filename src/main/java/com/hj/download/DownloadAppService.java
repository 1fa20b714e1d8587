/*
 * DownloadAppService.startService sends the tasks as a Serializable extra, and onStartCommand
 * keeps only those that are chosen and have a URL. A new worker thread then downloads them one at
 * a time. Each one is saved to a file named from its URL. It first gets an in-progress
 * notification, which is replaced under the same id by a completed or failed one. When the batch
 * ends, stopSelf for that start id is posted to the main thread. Notification ids come from one
 * counter that every batch shares.
 */
package com.hj.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.hj.spread.R;
import com.hj.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads the chosen apps' APK files into the app's external Download folder, one after the
 * other, and tells the user through a notification when each one ends.
 */
public class DownloadAppService extends Service {

	/**
	 * Key under which startService stores the task list and onStartCommand reads it back.
	 */
	private static final String EXTRA_TASKS = "download_tasks";
	private static final String CHANNEL_ID = "hj_download";
	/**
	 * Used as both the connect timeout and the read timeout, in milliseconds, so a download fails
	 * after 15 s with no data arriving, not after 15 s in total.
	 */
	private static final int TIMEOUT = 15000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Starts at 1 and only grows, so showNotification can take 0 to mean "give this task a new
	 * id".
	 */
	private int mNotificationId = 1;

	/**
	 * Each call is a separate start request, which gets its own start id and its own worker
	 * thread.
	 */
	public static void startService(Context context, ArrayList<DownloadTask> tasks) {
		Intent intent = new Intent(context, DownloadAppService.class);
		intent.putExtra(EXTRA_TASKS, tasks);
		context.startService(intent);
	}

	/**
	 * getExternalFilesDir returns null when external storage is unavailable, and the fallback is a
	 * Download folder under the internal files directory.
	 */
	private static File getDownloadDir(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		return dir != null ? dir : new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
	}

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null intent or a missing extra leaves tasks null, which ends in the empty-list stop
		// below.
		final ArrayList<DownloadTask> tasks = intent == null ? null
				: (ArrayList<DownloadTask>) intent.getSerializableExtra(EXTRA_TASKS);
		final ArrayList<DownloadTask> chosen = new ArrayList<DownloadTask>();
		if (tasks != null) {
			for (DownloadTask task : tasks) {
				// Null entries, unchosen tasks, and tasks with a null or empty URL are dropped
				// here, so the worker never sees them.
				if (task != null && task.isDownloadChoose() && !TextUtils.isEmpty(task.getDownloadUrl())) {
					chosen.add(task);
				}
			}
		}
		// stopSelf(startId) stops the service only if no later start request has arrived, so an
		// empty request cannot end a batch that is still running.
		if (chosen.isEmpty()) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		Toast.makeText(this, R.string.download_service_start_toast, Toast.LENGTH_SHORT).show();
		// Networking must stay off the main thread, and one thread per request keeps that
		// request's tasks strictly in order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (DownloadTask task : chosen) {
					// Passing id 0 allocates a new id, and reusing the returned id makes the
					// result notification replace this one.
					int id = showNotification(0, task, R.string.notice_title_verupdate_progs);
					// download never throws; a failure just returns false, so the loop goes on to
					// the next task.
					boolean ok = download(task.getDownloadUrl(), getFile(task.getDownloadUrl()));
					showNotification(id, task, ok ? R.string.notice_title_verupdate_completed : R.string.notice_title_verupdate_failed);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						stopSelf(startId);
					}
				});
			}
		}).start();
		// START_NOT_STICKY means that if the process is killed, the service is not restarted and
		// unfinished tasks are not redelivered.
		return START_NOT_STICKY;
	}

	private File getFile(String url) {
		String name = Uri.parse(url).getLastPathSegment();
		if (name != null) {
			name = new File(name).getName();
		}
		if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
			name = String.valueOf(url.hashCode()) + ".apk";
		}
		return new File(getDownloadDir(this), name);
	}

	/**
	 * Writes to a temporary file first, so a file under the final name is always complete.
	 */
	private boolean download(String url, File target) {
		File tmp = new File(target.getPath() + ".tmp");
		HttpURLConnection connection = null;
		try {
			// If the folder cannot be made, opening the output stream throws and the catch handles
			// it.
			target.getParentFile().mkdirs();
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Only 200 counts as success; any other status, such as 206 or 404, returns false
			// before a temporary file is made.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtils.i("download " + url + " status " + connection.getResponseCode());
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			// Both streams are closed even when a write throws, and the exception then reaches the
			// outer catch.
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
				in.close();
			}
			// Success means the rename succeeded, not just that the data was written.
			return tmp.renameTo(target);
		} catch (Exception e) {
			LogUtils.i("download " + url + " error: " + e.getMessage());
			// Removes a partial temporary file, so a failed download leaves nothing under the
			// temporary name.
			tmp.delete();
			return false;
		} finally {
			// Runs on every path, including the early return on a bad status.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private int showNotification(int id, DownloadTask task, int stateRes) {
		if (id == 0) {
			id = mNotificationId++;
		}
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.notification_title), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(getString(R.string.notification_title))
				.setContentText(getString(stateRes) + " " + (task.getDownloadName() == null ? "" : task.getDownloadName()));
		manager.notify(id, builder.build());
		return id;
	}
}
