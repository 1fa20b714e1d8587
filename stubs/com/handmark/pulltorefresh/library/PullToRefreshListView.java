/*
 * Stand-in for Android-PullToRefresh's PullToRefreshListView (a library project served by no
 * registry): a ListView that refreshes when pulled down from its top (or, in Mode.BOTH, up from its end).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // The library keeps its loading row as the list's first header, so the first item is at
        // position 1 in the list's callbacks.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
