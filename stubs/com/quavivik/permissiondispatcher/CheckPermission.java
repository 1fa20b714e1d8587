/*
 * Stand-in for the permission library's checker (com.quavivik.permissiondispatcher is not served): answers
 * granted when the app holds every permission, else asks the user once and answers as the user chose.
 */
package com.quavivik.permissiondispatcher;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class CheckPermission {
    private static final String TAG = "permission_dispatcher";
    private final Activity mActivity;

    private CheckPermission(Activity activity) {
        mActivity = activity;
    }

    public static CheckPermission instance(Activity activity) {
        return new CheckPermission(activity);
    }

    public void check(PermissionItem item, PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : item.permissions) {
            if (Build.VERSION.SDK_INT >= 23 && mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.permissionGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mPermissions = missing.toArray(new String[0]);
        fragment.mListener = listener;
        FragmentManager manager = mActivity.getFragmentManager();
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Asks for the permissions and tells the listener what the user chose. */
    public static class RequestFragment extends Fragment {
        String[] mPermissions;
        PermissionListener mListener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPermissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                mListener.permissionGranted();
            } else {
                mListener.permissionDenied();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
