/*
 * Reads the global always-finish-activities developer setting and, when it is switched on, shows a
 * dialog offering to open the developer settings screen or cancel. It returns whether the setting
 * was on, so a caller can both warn the user and change its own flow in one call.
 */
package com.quavivik.account.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.quavivik.account.R;
import com.quavivik.account.view.CommonDialog;
import com.quavivik.common.util.ToastUtils;

public class CheckAlwaysFinishActivitiesUtil {
    public static final int DEFAULT_SETTINGS_OPTION_VALUE = 0;
    public static final int ALWAYS_FINISH_ACTIVITIES_OPEN_VALUE = 1;

    public CheckAlwaysFinishActivitiesUtil() {
    }

    /**
     * Returns true only when context is non-null and the setting equals 1. In that same case it
     * also builds and shows the dialog, so it must be called where a dialog can be displayed.
     */
    public static boolean check(final Context context) {
        boolean result = false;
        if (context != null) {
            int optionValue = DEFAULT_SETTINGS_OPTION_VALUE;
            // Settings.Global exists only from API 17, so the setting is read only on those
            // releases. On older ones optionValue stays 0, the method returns false and no dialog
            // appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                optionValue = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
            }
            if (optionValue == ALWAYS_FINISH_ACTIVITIES_OPEN_VALUE) {
                final CommonDialog dialog = new CommonDialog(context);
                dialog.setMessage(context.getString(R.string.hj_account_always_finish_activities_message));

                dialog.setLeftButton(context.getString(R.string.hj_account_always_finish_activities_setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // If starting the developer settings screen throws, the error is
                            // caught and reported with a toast, and the dialog is dismissed either
                            // way.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.show(context, context.getString(R.string.hj_account_open_setting_option_fail));
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });

                dialog.setRightButton(context.getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }

            result = (optionValue == ALWAYS_FINISH_ACTIVITIES_OPEN_VALUE);
        }


        return result;
    }
}
