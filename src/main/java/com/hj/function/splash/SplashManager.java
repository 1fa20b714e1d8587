/*
 * Manages a splash advertisement on behalf of a view. It starts a background download into a
 * folder on external storage, rebuilds a SplashModel from values in shared preferences once the
 * picture is on disk, and decides what a tap on the splash should do. The lazily created singleton
 * keeps no state of its own, so every call reads the preferences again. A view calls
 * getSplashModel first; on a tap it calls splashActionStart, which either runs the action itself
 * or returns the action type so the caller can confirm and later call splashAction. Both paths
 * share getActionModel for the type mapping.
 */
package com.hj.function.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.hj.function.splash.model.SplashModel;
import com.hj.utils.ActionUtils;
import com.hj.utils.ActionUtils.ActionModel;
import com.hj.utils.FileUtils;
import com.hj.utils.Utils;

import java.io.File;

public class SplashManager {

    /**
     * Result of splashActionStart meaning the caller has nothing left to confirm: either no action
     * applies or it has already run. It is distinct from -1, which getActionTypeBySplashModel
     * returns when a stored type has no mapping.
     */
    public static final int SPLASH_START_RESULT_FNISH = -100;

    private static SplashManager sSplashManager;

    public static SplashManager getInstance(){
        // The second null check inside the lock keeps two threads that both saw null outside it
        // from each creating an instance.
        if(sSplashManager == null){
            synchronized (SplashManager.class) {
                if(sSplashManager==null){
                    sSplashManager = new SplashManager();
                }
            }
        }
        return sSplashManager;
    }

    /**
     * sdcardPath is relative to the external storage root. A null context or a missing folder only
     * logs and returns, so the caller must create the folder first.
     */
    public void startSplashDownload(Context context, String sdcardPath){
        try {
            if(context == null){
                Log.e("HJSpreadLog", "context is null");
                return;
            }
            if(sdcardPath == null || sdcardPath.equals("")){
                // This exception is caught by the outer catch below, so an empty path only prints
                // a stack trace and starts nothing.
                throw new IllegalStateException("sdcard path must not be null.");
            }
            try {
                File file = new File(Environment.getExternalStorageDirectory(), sdcardPath);
                if(!file.isDirectory()||!file.exists()){
                    Log.e("HJSpreadLog", "the folder does not exist");
                    return ;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // start runs only when checkAndGetInstance hands back a thread; a null result silently
            // skips the download.
            SplashDownloadThread splashThread = SplashDownloadThread.checkAndGetInstance(context, sdcardPath);
            if(splashThread != null){
                splashThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SplashModel getSplashModel(Context context){
        if(context == null){
            Log.e("HJSpreadLog", "context is null");
            return null;
        }
        return checkSplashDataAndShow(context);
    }

    /**
     * A bitmap is loaded only when the stored sdcard path is non-empty, the download path is
     * non-null and the download state for that path is true. The model is built only when that
     * bitmap decodes. For example, with the download state false, the method returns null and
     * SplashView falls back to its default image.
     */
    private SplashModel checkSplashDataAndShow(Context context){
        boolean existappisdisplay= SharePreferneceUitls.getExistappisdisplay(context);
        String downloadPathStr = SharePreferneceUitls.getPicDownloadPath(context);
        String bgColorStr = SharePreferneceUitls.getBackgroundColor(context);
        String actionUriStr = SharePreferneceUitls.getActionUri(context);
        int actionType = SharePreferneceUitls.getActionType(context);
        String sdcardPathStr = SharePreferneceUitls.getSDCardPath(context);
        String packageName = SharePreferneceUitls.getPackageName(context);
        String adId=SharePreferneceUitls.getAdId(context);
        String adType=SharePreferneceUitls.getAdType(context);
        String appScheme=SharePreferneceUitls.getAppScheme(context);
        String adTitle=SharePreferneceUitls.getAdTitle(context);
        boolean hideNoWifi = SharePreferneceUitls.getHideNoWifi(context);
        int appDuration = SharePreferneceUitls.getAppDuration(context);

        Bitmap bitmap = null;
        if(sdcardPathStr != null && !"".equals(sdcardPathStr)){
            if(downloadPathStr != null){
                if(SharePreferneceUitls.getSplashPicDownloadState(context, downloadPathStr)){
                    bitmap =  FileUtils.getBitmapBySDCard(sdcardPathStr);
                }
            }
        }
        SplashModel splashModel = null;
        if(bitmap != null){
            splashModel = new SplashModel();
            splashModel.setBgColor(bgColorStr);
            splashModel.setSdcardPath(sdcardPathStr);
            splashModel.setDownloadPath(downloadPathStr);
            splashModel.setActionUri(actionUriStr);
            splashModel.setActionType(actionType);
            splashModel.setBitmap(bitmap);
            splashModel.setExistappisdisplay(existappisdisplay);
            splashModel.setPackageName(packageName);
            splashModel.setAdId(adId);
            splashModel.setAdType(adType);
            splashModel.setAppScheme(appScheme);
            splashModel.setAdvertTitle(adTitle);
            splashModel.setHideNoWifi(hideNoWifi);
            splashModel.setApp_duration(appDuration);
            // The timer colours are read only here, so nothing touches them when no model is
            // built.
            splashModel.setApp_timerTextColor(SharePreferneceUitls.getTimerTextColor(context));
            splashModel.setApp_timerBgColor(SharePreferneceUitls.getTimerBackgroundColor(context));
        }else{
            // the picture is marked as downloaded but can't be read, so drop the broken file
            if(SharePreferneceUitls.getSplashPicDownloadState(context, downloadPathStr)){
                if(sdcardPathStr != null && !sdcardPathStr.equals("")){
                    File file;
                    try {
                        // The path is resolved against the external storage root, the same base
                        // startSplashDownload checks. A failed delete is only printed, and the
                        // method still returns null.
                        file = new File(Environment.getExternalStorageDirectory(), sdcardPathStr);
                        if(file.exists()){
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return splashModel;
    }

    /**
     * These helpers test the type returned by getActionTypeBySplashModel, after the mapping in
     * getActionModel, not the stored splash type. So a stored SPLASH_ACTION_TYPE_WEB shows up here
     * as ActionUtils.ACTION_WEB.
     */
    public boolean isWebModel(int actType){
        return (actType == ActionUtils.ACTION_WEB);
    }
    public boolean isSchemeModel(int actType){
        return (actType == ActionUtils.ACTION_OPENAPP_BY_SCHEME);
    }
    public boolean isDownloadModel(int actType){
        return (actType == ActionUtils.ACTION_DOWNLOAD);
    }
    /**
     * Recognises the SPLASH_START_RESULT_FNISH sentinel that splashActionStart returns.
     */
    public boolean isActionFnish(int actType){
        return actType == SPLASH_START_RESULT_FNISH;
    }

    /**
     * Returns FNISH for a null context or model, for a display-only type, or when both the URI and
     * the scheme are empty. Web, scheme and download results are returned to the caller for
     * confirmation. Any other mapped result runs at once through splashAction. Example: a stored
     * download type with hideNoWifi set, on mobile data, maps to ACTION_DOWNLOAD, fails the Wi-Fi
     * check and returns FNISH, so no dialog appears.
     */
    public int splashActionStart(Activity context, SplashModel splashModel){
        if(context == null){
            Log.e("HJSpreadLog", "context is null");
            return SPLASH_START_RESULT_FNISH;
        }
        if(splashModel == null){
            Log.e("HJSpreadLog", "SplashModel is null");
            return SPLASH_START_RESULT_FNISH;
        }
        // Stored type SPLASH_ACTION_TYPE_ONLY_DISPLAY means no action at all.
        if(splashModel.getActionType() == Constants.SPLASH_ACTION_TYPE_ONLY_DISPLAY){
            return SPLASH_START_RESULT_FNISH;
        }
        String actionUrl = splashModel.getActionUri();
        String scheme=splashModel.getAppScheme();
        // Either a URI or a scheme is enough to go on; only when both are empty is there nothing
        // to act on.
        if(TextUtils.isEmpty(actionUrl)  && TextUtils.isEmpty(scheme))  return SPLASH_START_RESULT_FNISH;
        int actType = getActionTypeBySplashModel(context, splashModel);
        if(isWebModel(actType) || isSchemeModel(actType) || isDownloadModel(actType)){
            // The Wi-Fi test applies only to downloads; web and scheme actions are returned
            // whatever the network.
            if(isDownloadModel(actType) && splashModel.isHideNoWifi() && !Utils.checkIsWifi(context)){
                return SPLASH_START_RESULT_FNISH;
            }
            return actType;
        }else{
            splashAction(context, splashModel);
        }
        return SPLASH_START_RESULT_FNISH;
    }

    /**
     * Returns true only when building the action model and calling ActionUtils.clickAction both
     * finish without an exception. A null model returns false without calling anything.
     */
    public boolean splashAction(Activity context,SplashModel splashModel){
        boolean isresult = false;
        if(splashModel != null){
            try {
                ActionModel actionModel = getActionModel(context,splashModel);
                ActionUtils.clickAction(context,actionModel);
                isresult = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isresult;
    }

    private ActionModel getActionModel(Activity context,SplashModel splashModel){
        // maps the splash action type onto the ActionUtils action type
        int tmpActType = splashModel.getActionType();
        // Stored WEB becomes ACTION_WEB and stored DOWNLOAD becomes ACTION_DOWNLOAD (1 and 2 swap),
        // while SCHEME keeps 3. Anything else gives -1 and a null model.
        switch (tmpActType) {
            case Constants.SPLASH_ACTION_TYPE_WEB:
                tmpActType = ActionUtils.ACTION_WEB;
                break;
            case Constants.SPLASH_ACTION_TYPE_DOWNLOAD:
                tmpActType = ActionUtils.ACTION_DOWNLOAD;
                break;
            case Constants.SPLASH_ACTION_TYPE_SCHEME:
                tmpActType = ActionUtils.ACTION_OPENAPP_BY_SCHEME;
                break;
            default:
                tmpActType = -1;
                break;
        }
        ActionModel actionModel = null;
        if(tmpActType != -1){
            actionModel = new ActionModel();
            actionModel.actionType = tmpActType;
            actionModel.actionScheme = splashModel.getAppScheme();
            actionModel.actionUri = splashModel.getActionUri();
            actionModel.packageName = splashModel.getPackageName();
            actionModel.isExistappisdisplay = splashModel.isExistappisdisplay();
            actionModel.actionName = splashModel.getAdvertTitle();

            // Callers receive the model returned by getUpdateActionModel, not the one built above,
            // so getActionTypeBySplashModel reports that model's actionType.
            actionModel = ActionUtils.getUpdateActionModel(context, actionModel);
        }
        return actionModel;
    }

    /**
     * Gives -1 when the stored type has no mapping or the updated model is null. SplashView uses
     * this to decide whether to send a click event.
     */
    public int getActionTypeBySplashModel(Activity context,SplashModel splashModel){
        int actType = -1;
        ActionModel actModel = getActionModel(context,splashModel);
        if(actModel != null){
            actType = actModel.actionType;
        }
        return actType;
    }

}
