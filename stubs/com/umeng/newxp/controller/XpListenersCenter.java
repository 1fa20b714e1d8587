/*
 * Stand-in for the listener interfaces of Umeng's exchange-ad ("newxp") SDK (ads are not rebuilt).
 */
package com.umeng.newxp.controller;

public class XpListenersCenter {

    public interface InitializeListener {
        void onStartRequestData(int count);

        void onReceived(int count);
    }
}
