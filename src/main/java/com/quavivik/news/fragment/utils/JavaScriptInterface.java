/*
 * Bridge whose @JavascriptInterface methods are callable from an article page's JavaScript in a
 * WebView. It queues image downloads on a two-thread pool, deduplicated by remote URL and limited
 * to paths inside the image cache directory. It starts video playback after asking a web service
 * for a playable address, and it hands audio URLs to the fragment tagged audio. Network checks and
 * most toasts use the hosting activity.
 */
package com.quavivik.news.fragment.utils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.quavivik.news.EngNewsApp;
import com.quavivik.news.activity.VideoViewActivity;
import com.quavivik.news.fragment.ExternalPlayerFragment;
import com.quavivik.news.model.VideoEntity;
import com.quavivik.news.utils.CompatHttpHandler;
import com.quavivik.news.utils.NetWorkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JavaScriptInterface {

	private FragmentActivity mActivity;

	AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	/**
	 * Two fixed threads with an unbounded queue; the discard policy makes a submit after shutdown
	 * drop the task silently instead of throwing.
	 */
	private ExecutorService downloadImageService = new ThreadPoolExecutor(2, 2, 0L,
			TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
			new ThreadPoolExecutor.DiscardPolicy());

	/**
	 * Remote URLs already submitted; entries are never removed, so each URL is queued at most once
	 * per instance, even if its download failed.
	 */
	private ArrayList<String> downloadList = new ArrayList<String>();

	private String video_Api = "http://api.news-app.example/Web/Video.ashx?op=GetVideoSrc";

	public JavaScriptInterface(FragmentActivity activity) {
		mActivity = activity;
	}

	private static void sendMessage(String remote) {
		Intent intent = new Intent("download_image_start");
		intent.putExtra("remote", remote);
		LocalBroadcastManager.getInstance(EngNewsApp.sApp).sendBroadcast(intent);
	}

	@JavascriptInterface
	public void fireImageDownload(String remote, String localPath) {
		// Downloads go ahead on Wi-Fi, or on any network when data saving is off.
		if (SettingUtils.getInstance(EngNewsApp.sApp).shouldDownload()) {
			startImageDownload(remote, localPath);
		}
	}

	private static boolean isInCacheDir(String localPath) {
		if (localPath == null) {
			return false;
		}
		try {
			File base = StorageUtils.getCacheDirectory(EngNewsApp.sApp).getCanonicalFile();
			File target = new File(localPath).getCanonicalFile();
			// Both paths are canonical, so ".." segments and symbolic links cannot lead outside;
			// comparing with the separator appended rejects the base itself and siblings such as
			// cache2 next to cache.
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@JavascriptInterface
	public void startImageDownload(final String remote, final String localPath) {
		if (!isInCacheDir(localPath)) {
			return;
		}
		if (!downloadList.contains(remote)) {
			sendMessage(remote);
			if (!downloadImageService.isShutdown()) {
				// The URL is recorded only when a task was actually submitted, so after shutdown
				// it is not marked as queued.
				downloadImageService.submit(new SaveImageTask(remote, localPath));
				downloadList.add(remote);
			}
		}
	}

	@JavascriptInterface
	public String generateFileName(String src) {
		return ImageFile.generateFileName(src);
	}

    public void cancelDownloading(){
        // Interrupts running copies, whose temp files are then deleted, drops queued tasks, and
        // makes later startImageDownload calls submit nothing.
        downloadImageService.shutdownNow();
    }

	@JavascriptInterface
	public void play(String data_src, String data_flashvars) {
		if (NetWorkUtils.hasNetwork(mActivity)) {
			final ProgressDialog pDialog = new ProgressDialog(mActivity);
			pDialog.setTitle("视频播放");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);

			RequestParams params = new RequestParams();
			params.put("vurl", data_src);
			params.put("flashvars", data_flashvars);
			asyncHttpClient.get(video_Api, params, new CompatHttpHandler() {

				@Override
				public void onStart() {
					pDialog.setMessage("获取播放地址");
					pDialog.show();
				}

				@Override
				public void onSuccess(String json) {
					VideoEntity entity = AppGson.fromJson(json, VideoEntity.class);
					if(entity != null && entity.isSuccess()){
						Intent intent = new Intent(mActivity, VideoViewActivity.class);
						intent.putExtra("url", entity.Value);
						mActivity.startActivity(intent);
					}else{
						// Reuses the failure path, so an unparsable or unsuccessful reply shows
						// the same toast as a network error.
						onFailure(null, null);
					}
				}

				@Override
				public void onFailure(Throwable throwable, String content) {
					// The toast uses the application context and is skipped once the activity is
					// finishing.
					if(!mActivity.isFinishing()){
						Toast.makeText(EngNewsApp.sApp, "找不到播放源", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					if(!mActivity.isFinishing()){
						pDialog.dismiss();
					}
				}
			});
		} else {
			Toast.makeText(mActivity, "视频未下载，请联网后使用", Toast.LENGTH_SHORT).show();
		}
	}

	@JavascriptInterface
	public void toast(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public void playAudio(String url) {
		if (NetWorkUtils.hasNetwork(mActivity)) {
			((ExternalPlayerFragment) mActivity.getSupportFragmentManager()
					.findFragmentByTag("audio")).play(url);
		} else {
			Toast.makeText(mActivity, "音频未下载，请联网后使用", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
