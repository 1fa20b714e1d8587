/*
 * Starts the bundled-install data load at most once per stored flag, then sets that flag. A
 * caller-supplied callback decides instead of the stored flag.
 */
package com.hj.function.guidle;

import android.app.Activity;

import com.hj.utils.SharedPreferencesUtils;

//捆绑下载接口调用类 static
public class BindInstallHJApi {
	
	/**
	 * 调用接口
	 * @param context
	 * @param bindInstallIsFirstCallback
	 */
	public static void initBindInstall(Activity context,BindInstallIsFirstCallback bindInstallIsFirstCallback){
		boolean bindFirst = false;
		if(bindInstallIsFirstCallback != null){
			bindFirst = bindInstallIsFirstCallback.isFirst();
		} else {
			String newKey = SharedPreferencesUtils.createKeyByAppInfo(context, BindInstallSpUtils.BINDINSTALL_IS_FIRST);
			bindFirst = SharedPreferencesUtils.getBoolean(context, null, newKey);
			// A stored true means the load already ran, so negating it gives false.
			bindFirst = !bindFirst;
		}
		
		if(bindFirst){
			//开始加载捆绑下载数据
			BindInstallManager.getInstance().startLoadBindInstallData(context);
			
			//将捆绑下载标记位
			String newKey = SharedPreferencesUtils.createKeyByAppInfo(context, BindInstallSpUtils.BINDINSTALL_IS_FIRST);
			// Set as soon as the thread is started, not when it finishes.
			SharedPreferencesUtils.put(context, null, newKey, true);
		}
		
	}

}
