/*
 * Stand-in for Android-PullToRefresh's ILoadingLayout (a library project served by no registry): the
 * texts a pull-to-refresh header or footer shows while pulled, ready to be let go, and refreshing.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
