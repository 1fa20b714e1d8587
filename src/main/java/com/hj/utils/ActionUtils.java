/*
 * Turns a promotion's action data into a user-facing step. getUpdateActionModel first rewrites the
 * model's actionType to suit what is installed on the device. clickAction then dispatches on that
 * type to one of four private handlers: download through DownloadAppService, open a web URL, open
 * a scheme URI, or launch an app by package name. Calling clickAction without first calling
 * getUpdateActionModel runs the raw type as received.
 */
package com.hj.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.hj.download.DownloadAppService;
import com.hj.download.DownloadTask;

import java.util.ArrayList;

public class ActionUtils {
	
	public static final int ACTION_DOWNLOAD=1;	// 下载APK
	public static final int ACTION_WEB=2;	// 打开网页
	public static final int ACTION_OPENAPP_BY_SCHEME=3;	//打开应用
	public static final int ACTION_OPENAPP_BY_PACKAGENAME=4;	//通过包名打开应用

	/**
	 * 功能：得到广告数据需要的部分数据
	 */
	public static class ActionModel {
		/**
		 * -1 means "no action", which clickAction ignores; getUpdateActionModel also sets it when
		 * an installed app should not be shown.
		 */
		public int actionType=-1;
		public String packageName;
		public String actionUri;
		public String actionScheme;
		public String actionName;
		public boolean isExistappisdisplay=true;	// 已安装该应用时是否仍然显示
	}
	
	/**
	 * 功能：获取需要的数据model，由于并不是后台直接可以返回的，所以需要判断
	 */
	public static ActionModel getUpdateActionModel(Activity mContext,ActionModel spreadModel) {
		// Returns the same object it was given, changed in place, so callers holding the original
		// reference see the new actionType.
		if(spreadModel == null){
			return null;
		}
		int tempActType = spreadModel.actionType;
		try {
			switch (tempActType) {
				// 当下载APK操作时,判断是否已经安装了该APP
				case ACTION_DOWNLOAD: {
					boolean checkInstallAppFlag = SpreadUtils.isAlreadyInstallApp(mContext, spreadModel.packageName);
					// Installed and not to be shown: the type becomes -1 and the method returns
					// early, so a later clickAction does nothing.
					if(checkInstallAppFlag && !spreadModel.isExistappisdisplay){
						spreadModel.actionType=-1;;
						return spreadModel;
					}else if(checkInstallAppFlag && spreadModel.isExistappisdisplay){
						// Installed but still shown: rather than downloading again, the
						// already-installed app is launched by package name.
						tempActType=ACTION_OPENAPP_BY_PACKAGENAME;
					}
					
				}
					break;
				
				// 当操作为打开其他APP或者网页时时,先判断是否需要下载APK,再进一步判断要打开网页还是下载APK
				case ACTION_OPENAPP_BY_SCHEME: {
					// Only when the target app is missing and a fallback URI exists is the type
					// switched; otherwise the scheme action is kept unchanged.
					if (!SpreadUtils.isAlreadyInstallApp(mContext, spreadModel.packageName)
							&& spreadModel.actionUri != null
							&& !"".equals(spreadModel.actionUri)) {
						boolean isApkUrl = false;
						if (spreadModel.actionUri.length() > 4) {
							String tempStr = spreadModel.actionUri;
							if(tempStr.substring(tempStr.length()-4).equals(".apk")){
								isApkUrl = true;
							}else{
								isApkUrl = false;
							}
						}
						if (isApkUrl) {
							tempActType = ACTION_DOWNLOAD;
						} else {
							tempActType = ACTION_WEB;
						}
					}
				}
					break;
			}
		} catch (Exception e) {
			// On any exception the switch is abandoned but tempActType, possibly already changed,
			// is still written back below.
			e.printStackTrace();
		}
		spreadModel.actionType=tempActType;
		return spreadModel;
	}

	/**
	 * 功能：处理action数据，开始执行某操作
	 */
	public static void clickAction(Activity mContext,ActionModel actionModel) {
		if(actionModel==null){
			return;
		}
		int tempActType=actionModel.actionType;
		
		// Types not listed here, including -1, fall through with no effect.
		switch (tempActType) {
			case ACTION_DOWNLOAD:
				startDownload(mContext, actionModel.actionUri, actionModel.actionName);
				break;
			case ACTION_WEB:
				openWeb(mContext, actionModel.actionUri);
				break;
			case ACTION_OPENAPP_BY_SCHEME:
				// The model's actionScheme, not actionUri, is passed as the URI to open.
				openAppByScheme(mContext, actionModel.actionScheme, actionModel.packageName);
				break;
			case ACTION_OPENAPP_BY_PACKAGENAME:
				openAppByPackageName(mContext, actionModel.packageName);
				break;
		}
	}

	// 开启下载
	private static void startDownload(Activity mContext, String actionUri, String desc) {
		// Wraps the single task in a list because DownloadAppService.startService takes a batch.
		DownloadTask task = new DownloadTask();
		task.setDownloadName(desc);
		task.setDownloadUrl(actionUri);
		task.setDownloadChoose(true);
		ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
		tasks.add(task);
		DownloadAppService.startService(mContext, tasks);
	}

	// 根据提供的PackageName打开应用
	private static void openAppByPackageName(Activity mContext, String packageName) {
		if (packageName == null || "".equals(packageName)) {
			Log.i("HJSpreadLog",
					"packageName is null, open app action stop");
			return;
		}
		try {
			PackageManager packageManager = mContext.getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage(packageName);
			if (intent == null) {
				Log.i("HJSpreadLog", "package name not found app...");
				return;
			}
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("HJSpreadLog",
					"open packagename intent error:" + e.getMessage());
		}
	}
	
	private static void openAppByScheme(Activity mContext, String actionUri, String packageName) {
		if (actionUri == null || "".equals(actionUri)) {
			Log.i("HJSpreadLog",
					"scheme is null, open app action stop");
			return;
		}
		
		// The installed check applies only when a package name is given; with no package name the
		// scheme is opened without checking.
		if (packageName != null && !packageName.equals("")) {
			boolean isInstalled = SpreadUtils.isAlreadyInstallApp(mContext, packageName);
			if (!isInstalled) {
				Log.i("HJSpreadLog","packageName:"+packageName+" is not install");
				return;
			}
		}
		
		try {
			// startActivity can throw if no activity handles the URI; this is caught and logged
			// instead of crashing.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUri));
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("HJSpreadLog",
					"open scheme intent error:" + e.getMessage());
		}
	}

	private static void openWeb(Activity mContext, String httpUrl) {
		if (httpUrl == null || "".equals(httpUrl)) {
			Log.i("HJSpreadLog","httpUrl is null, open web action stop");
			return;
		}
		try {
			Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(httpUrl));
			mContext.startActivity(localIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("HJSpreadLog","open web intent error:" + e.getMessage());
		}
	}
}
