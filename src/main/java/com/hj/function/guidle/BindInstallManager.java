/*
 * Singleton that runs BindInstallThread to fetch the bundled-install data and keeps the parsed
 * result. It hands out that object with its ad list filtered for the current network and for
 * installed apps. getBindInstallData returns null until the background request started by
 * startLoadBindInstallData has delivered its data.
 */
package com.hj.function.guidle;

import android.content.Context;

import com.hj.function.guidle.model.AdListItem;
import com.hj.function.guidle.model.BindInstallObject;
import com.hj.utils.LogUtils;
import com.hj.utils.SpreadUtils;
import com.hj.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BindInstallManager {
	
	private static BindInstallManager sBundleInstallManager;
	private volatile BindInstallObject mBindInstallObject;
	private List<AdListItem> mFullAdList;
	
	public static BindInstallManager getInstance() {
		if(sBundleInstallManager == null)
			sBundleInstallManager = new BindInstallManager();
		return sBundleInstallManager;
	}
	
	/**开始加载捆绑下载JSON数据**/
	public void startLoadBindInstallData(Context context){
		BindInstallThread bindInstallThread = new BindInstallThread(context, new BindInstallThread.BindInstallCallback() {
			
			@Override
			public void bindInstallDataCallback(BindInstallObject bindObj) {
				// Runs on the worker thread. The list is written before the volatile object, so a
				// reader that sees a non-null mBindInstallObject also sees this list.
				mFullAdList = bindObj != null ? bindObj.getAdList() : null;
				mBindInstallObject = bindObj;
			}
		});
		bindInstallThread.start();
	}
	
	/**对外提供的获取JSON的接口**/
	public BindInstallObject getBindInstallData(Context context){
		try {
			if(mBindInstallObject != null){
				// Filtering works on a copy of the untouched full list, so each call starts again
				// from every item, and an item dropped on one call is checked again on the next.
				List<AdListItem> adList = mFullAdList != null ? new ArrayList<AdListItem>(mFullAdList) : null;
				if(adList != null){
					//判断手机网络类型
					LogUtils.i("Utils.checkIsWifi(context):" + Utils.checkIsWifi(context));
					LogUtils.i("mBindInstallObject.isHideNoWifi():" + mBindInstallObject.isHideNoWifi());
					// When the server asks to hide on non-Wi-Fi and the device is not on Wi-Fi,
					// every item is dropped and an empty list is stored.
					if(mBindInstallObject.isHideNoWifi() && !Utils.checkIsWifi(context)){
						adList.clear();
					}else{
						//临时删除的集合
						ArrayList<AdListItem> tempDelete = new ArrayList<AdListItem>();
						for(AdListItem item:adList){
							boolean isExistappisdisplay = item.getAdExistappisdisplay();
							String packageName = item.getPackageName();
							if(!isExistappisdisplay){
								boolean isInstallApp = SpreadUtils.isAlreadyInstallApp(context, packageName);
								if(isInstallApp){
									tempDelete.add(item);
								}
							}
						}
						//在循环的时候删除部分，就用另外一种集合暂存，集合做好删除
						adList.removeAll(tempDelete);
					}
					mBindInstallObject.setAdList(adList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBindInstallObject;
	}

}
