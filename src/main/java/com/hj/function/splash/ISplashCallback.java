package com.hj.function.splash;

import android.content.Context;

import com.hj.function.splash.model.SplashModel;

import java.util.HashMap;

/**
 * Hooks the splash screen calls back into. The BI methods pass an event name and a parameter map
 * for statistics. Dismiss carries no data.
 */
public interface ISplashCallback {
  // Splash page click jump button
  void onSplashJumpClickBICallback(Context context, SplashModel model, String eventName, HashMap<String, String> params);

  // Splash page click on the normal page
  void onSplashGeneralClickBICallback(Context context, SplashModel model, String eventName, HashMap<String, String> params);

  // Splash page dismissed
  void onSplashDismissCallback();

  // Splash page dialog result click
  void onSplashDialogResultBICallback(Context context, SplashModel model, String eventName, HashMap<String, String> params);

  // Splash page displays BI statistics
  void onSplashDisplayBICallback(Context context, SplashModel model, String eventName, HashMap<String, String> params);
}
