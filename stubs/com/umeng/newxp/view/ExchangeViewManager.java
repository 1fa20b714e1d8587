/*
 * Stand-in for Umeng's exchange-ad ("newxp") view manager (ads are not rebuilt): adds no ad to the
 * container and, once the container's queue runs, tells the service's listener that the request
 * found no ads, as the SDK does when its server has none.
 */
package com.umeng.newxp.view;

import android.content.Context;
import android.view.ViewGroup;

import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.controller.XpListenersCenter;

public class ExchangeViewManager {
    private final ExchangeDataService service;

    public ExchangeViewManager(Context context, ExchangeDataService service) {
        this.service = service;
    }

    public void addView(ViewGroup parent, int type, String... keywords) {
        parent.post(new Runnable() {
            @Override
            public void run() {
                XpListenersCenter.InitializeListener listener = service.initializeListener;
                if (listener != null) {
                    listener.onStartRequestData(0);
                    listener.onReceived(0);
                }
            }
        });
    }
}
