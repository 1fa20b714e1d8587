/*
 * Process-wide holder for the IAnalyticsAgent that receives ad events. initAgentManger must run
 * before getShareStance, which returns null until then, and each later call replaces the instance.
 */
package com.hj.function.spread;

/**
 * 功能描述：分析此管理类
 */
public class HJAnalyticsAgentManger {
    private IAnalyticsAgent mIAnalyticsAgent;
    private static HJAnalyticsAgentManger mInstance;

    public static HJAnalyticsAgentManger getShareStance() {
        return mInstance;
    }

    public static void initAgentManger(IAnalyticsAgent iAnalyticsAgent) {
        mInstance = new HJAnalyticsAgentManger(iAnalyticsAgent);
    }

    public HJAnalyticsAgentManger(IAnalyticsAgent iAnalyticsAgent) {
        this.mIAnalyticsAgent = iAnalyticsAgent;
    }

    public IAnalyticsAgent getIAnalyticsAgent() {
        if (mIAnalyticsAgent == null) {
            // A manager built with a null agent fails here with an Error, at the point where an
            // event is about to be reported.
            throw new ExceptionInInitializerError();
        } else {
            return mIAnalyticsAgent;
        }
    }
}
