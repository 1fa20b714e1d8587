/*
 * Stand-in for Umeng's exchange-ad ("newxp") SDK data service (ads are not rebuilt): holds the
 * listener; it requests nothing, so no ad ever arrives.
 */
package com.umeng.newxp.controller;

public class ExchangeDataService {
    public int autofill = 1;
    public XpListenersCenter.InitializeListener initializeListener;

    public ExchangeDataService() {
    }

    public ExchangeDataService(String slotId) {
    }
}
