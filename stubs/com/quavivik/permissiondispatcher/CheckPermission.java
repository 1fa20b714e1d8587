package com.quavivik.permissiondispatcher;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Stand-in for the maker's permission library: tells the listener whether the app holds every permission of the
 * check (it asks the user for none).
 */
public class CheckPermission {
    private final Activity mActivity;

    private CheckPermission(Activity activity) {
        mActivity = activity;
    }

    public static CheckPermission instance(Activity activity) {
        return new CheckPermission(activity);
    }

    public void check(PermissionItem item, PermissionListener listener) {
        for (String permission : item.permissions) {
            if (mActivity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                listener.permissionDenied();
                return;
            }
        }
        listener.permissionGranted();
    }
}
