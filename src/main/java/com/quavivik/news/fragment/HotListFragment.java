/*
 * Shows a paged list of hot news from a content provider, under a pager of head news, and
 * refreshes both from two HTTP requests. A pull to refresh fires both requests, and so does an
 * automatic refresh on first load when the data is empty or stale. Each successful response is
 * bulk-inserted on a new thread, and the observers then restart the matching loader. The flags
 * isLoadingNewHead, isLoadingNewList and isLoadingMore are shared by both loader callbacks and the
 * HTTP handlers, and together they decide when the refresh indicator and the footer are reset.
 * Paging grows one cursor query by 20 rows per step, up to five pages.
 */
package com.quavivik.news.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivik.news.EngNewsApp;
import com.quavivik.news.R;
import com.quavivik.news.activity.BBSActivity;
import com.quavivik.news.activity.DetailActivity;
import com.quavivik.news.fragment.adapter.HeadNewsAdapter;
import com.quavivik.news.fragment.adapter.NewsAdapter;
import com.quavivik.news.fragment.loader.HeadNewsLoader;
import com.quavivik.news.fragment.utils.AppGson;
import com.quavivik.news.model.HeadEntity;
import com.quavivik.news.model.NewsEntity;
import com.quavivik.news.provider.NewsManage;
import com.quavivik.news.utils.AnimUtils;
import com.quavivik.news.utils.ApiFactory;
import com.quavivik.news.utils.CompatHttpHandler;
import com.quavivik.news.utils.NetWorkUtils;
import com.quavivik.news.utils.TimeUtils;
import com.quavivik.news.view.NetPop;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.viewpagerindicator.LinePageIndicator;

import java.util.List;

/**
 * Shows the hot list (loader INFO_HOT, cursor over the provider) with a header pager of head
 * news (loader HEAD_NEWS). The network only writes into the provider. Content observers then
 * restart the loaders, so the screen always reflects the provider.
 */
public class HotListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private PullToRefreshListView mListView;

    private NewsAdapter mAdapter;

    private HeadNewsAdapter mHeadNewsAdapter;

    /**
     * Becomes the list's empty view when a refresh fails with no rows; toggleEmptyView and
     * showProgressEmptyView swap it with mProgressEmptyView.
     */
    private View mFailEmptyView;

    private View mProgressEmptyView;

    private ViewPager mViewPager;

    // loads the head news shown in the header pager
    LoaderManager.LoaderCallbacks<List<HeadNewsAdapter.HeadNews>> mHeadNewsLoadCallback = new LoaderManager.LoaderCallbacks<List<HeadNewsAdapter.HeadNews>>() {

        @Override
        public Loader<List<HeadNewsAdapter.HeadNews>> onCreateLoader(int i, Bundle bundle) {
            return new HeadNewsLoader(mActivity);
        }

        @Override
        public void onLoadFinished(Loader<List<HeadNewsAdapter.HeadNews>> listLoader, List<HeadNewsAdapter.HeadNews> headNewses) {
            mHeadNewsAdapter.setHeadNewsList(headNewses);

            // isLoadingNew is true while either request is pending, so a head reload also ends the
            // pull indicator; only the head flag is cleared here, leaving the list flag for the
            // cursor callback.
            if (isLoadingNew()) {
                onRefreshComplete();
                isLoadingNewHead = false;
            }

            refreshAfterLoad();

            // Both callbacks test and clear the shared isFirstStart flag, so only the first of the
            // two loaders to finish decides whether to refresh automatically.
            if (isFirstStart) {
                if (NetWorkUtils.hasNetwork(mActivity)) {
                    // With network, an empty head list refreshes at once; otherwise a refresh
                    // starts only when compareTime(now, last, DEFAULT_DELTA_TO_REFRESH) returns
                    // true.
                    if (headNewses.size() == 0) {
                        notifyUpdate();
                    } else {
                        // Reads the time stored under key INFO_HOT, the same key the
                        // pull-to-refresh listener writes. Head news and list share one refresh
                        // timestamp.
                        String last = TimeUtils.getLastRefreshTime(EngNewsApp.sApp, NewsManage.INFO_HOT);
                        if (TimeUtils.compareTime(TimeUtils.getNowTime(), last,
                                TimeUtils.DEFAULT_DELTA_TO_REFRESH)) {
                            notifyUpdate();
                        }
                    }
                }
                isFirstStart = false;
            }

            // Offline, the empty view is switched so that an empty list shows the fail view
            // instead of a spinner.
            if (!NetWorkUtils.hasNetwork(mActivity)) {
                toggleEmptyView();
            }
        }

        @Override
        public void onLoaderReset(Loader<List<HeadNewsAdapter.HeadNews>> listLoader) {
            // Clears the pager so it keeps no list from a reset loader.
            mHeadNewsAdapter.setHeadNewsList(null);
        }
    };
    /**
     * Loads the next page only after the first load has finished and while no refresh or page load
     * is running; isLoadingMore is set before loadMore so repeated end-of-list callbacks do
     * nothing.
     */
    PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            Log.d(TAG, "onLastItemVisible");
            if (!isFirstStart && !isLoadingNew() && !isLoadingMore()) {
                isLoadingMore = true;
                loadMore();
            }
        }
    };
    private View mFooterProgress;
    private Button mLoadMore;
    private View mLoadEnd;
    /**
     * Set by lastItemVisibleListener; cleared by the cursor callback, or by loadMore once the page
     * cap is reached.
     */
    private boolean isLoadingMore;

    private FragmentActivity mActivity;

    private String TAG = "HotListFragment";

    /**
     * One client serves both requests, so onDestroy can cancel every request it sent for mActivity
     * in one call.
     */
    private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    /**
     * Stays true until the first onLoadFinished of either loader; it blocks paging until then and
     * gates the automatic refresh.
     */
    private boolean isFirstStart = true;

    private boolean isLoadingNewHead = false;
    private boolean isLoadingNewList = false;

    private String newsListApi = ApiFactory.getApi(NewsManage.INFO_HOT);
    private String headNewsApi = ApiFactory.getApi(NewsManage.HEAD_NEWS);
    /**
     * Number of pages shown, from 1 to 5; the cursor query asks for pageIndex * 20 rows.
     */
    private int pageIndex = 1;
    /**
     * The Handler binds to the looper of the thread that builds the fragment, so onChange is
     * delivered there even though bulkInsert runs on a worker thread.
     */
    private ContentObserver mHotListContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // New rows reset paging to the first page, so after a refresh the list shows 20 rows
            // again.
            pageIndex = 1;
            LoaderManager lm = getLoaderManager();
            lm.restartLoader(NewsManage.INFO_HOT, null, HotListFragment.this);
        }
    };
    private ContentObserver mHeadNewsContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LoaderManager lm = getLoaderManager();
            lm.restartLoader(NewsManage.HEAD_NEWS, null, mHeadNewsLoadCallback);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageIndex = 1;
        mActivity = getActivity();
        // With notifyForDescendants false, only notifications for exactly these URIs trigger a
        // reload; both observers stay registered until onDestroy.
        mActivity.getContentResolver().registerContentObserver(NewsManage.InfoList.buildInfoUri(NewsManage.INFO_HOT), false, mHotListContentObserver);
        mActivity.getContentResolver().registerContentObserver(NewsManage.HeadNews.buildHeadNewsUri(), false, mHeadNewsContentObserver);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // The sort argument also carries the row cap: pageIndex 3 gives "_id limit 60", so each
        // page step re-queries all shown rows instead of appending new ones.
        return new CursorLoader(mActivity, NewsManage.InfoList.buildInfoUri(NewsManage.INFO_HOT),
                NewsManage.sInfoListVisableColumn, null, null, "_id limit " + pageIndex * 20);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
        // An ongoing refresh takes priority over paging; after a page load that reaches pageIndex
        // 5, the footer switches to its end state.
        if (isLoadingNew()) {
            onRefreshComplete();
            isLoadingNewList = false;
        } else if (isLoadingMore) {
            isLoadingMore = false;
            if (pageIndex == 5) {
                onLoadMoreEnd();
            }
        }

        refreshAfterLoad();

        if (isFirstStart) {
            if (NetWorkUtils.hasNetwork(mActivity)) {
                // With network, an empty cursor refreshes at once and otherwise the stored time
                // decides; offline nothing is fetched, but the flag is still cleared.
                if (cursor.getCount() == 0) {
                    notifyUpdate();
                } else {
                    String last = TimeUtils.getLastRefreshTime(mActivity, NewsManage.INFO_HOT);
                    if (TimeUtils.compareTime(TimeUtils.getNowTime(), last,
                            TimeUtils.DEFAULT_DELTA_TO_REFRESH)) {
                        notifyUpdate();
                    }
                }
            }
            isFirstStart = false;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        mAdapter.swapCursor(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.list, null);

        mFailEmptyView = root.findViewById(R.id.failEmptyView);
        mProgressEmptyView = root.findViewById(R.id.progressEmptyView);

        mListView = (PullToRefreshListView) root.findViewById(R.id.newslist);
        // The header holds the head-news pager with its line indicator and a fixed forum entry,
        // and it is added to the inner ListView.
        View header = inflater.inflate(R.layout.picheader, null);

        LinePageIndicator titleIndicator = (LinePageIndicator) header.findViewById(R.id.view_pager_titles);
        mViewPager = (ViewPager) header.findViewById(R.id.view_pager);

        mHeadNewsAdapter = new HeadNewsAdapter(getActivity(), null);
        mViewPager.setAdapter(mHeadNewsAdapter);

        titleIndicator.setViewPager(mViewPager);

        View luntanLayout = header.findViewById(R.id.luntan_layout);

        ImageView iconIv = (ImageView) header.findViewById(R.id.icon);
        TextView titleTv = (TextView) header.findViewById(R.id.title);
        TextView descTv = (TextView) header.findViewById(R.id.summary);

        String title = "示例论坛 | ";
        SpannableString spanTitle = new SpannableString(title);
        // The first part keeps its normal size and the tagline after it is drawn at 0.8 of that
        // size; both are appended to one TextView.
        spanTitle.setSpan(new RelativeSizeSpan(1f), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleTv.append(spanTitle);

        String txt = "学习、社交两不误";
        SpannableString spanTxt = new SpannableString(txt);
        spanTxt.setSpan(new RelativeSizeSpan(0.8f), 0, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleTv.append(spanTxt);

        descTv.setText("学霸带你飞，小伙伴来组队，学习不再孤独枯燥");
        iconIv.setImageResource(R.drawable.icon_luntan);

        luntanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports a "BBSEnter" event before opening BBSActivity.
                MobclickAgent.onEvent(getActivity(), "BBSEnter");
                Intent intent = new Intent();
                intent.setClass(mActivity, BBSActivity.class);
                startActivity(intent);
            }
        });
        mListView.getRefreshableView().addHeaderView(header);
        // The progress view serves as the empty view until a load fails and toggleEmptyView
        // switches it.
        mListView.setEmptyView(mProgressEmptyView);

        View footer = inflater.inflate(R.layout.update_footer, null);
        mLoadMore = (Button) footer.findViewById(R.id.load_more);
        mLoadEnd = footer.findViewById(R.id.load_end);

        mListView = (PullToRefreshListView) root.findViewById(R.id.newslist);
        mListView.setEmptyView(mProgressEmptyView);
        mFooterProgress = footer.findViewById(R.id.foot_progress);
        // The footer is added with isSelectable false, so clicks on it are not delivered as item
        // clicks; its three children show progress, the load-more button or the end state.
        mListView.getRefreshableView().addFooterView(footer, "", false);
        mListView.getRefreshableView().setFooterDividersEnabled(true);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both adapters start with no data; the loaders restarted at the end of this method fill
        // them.
        mAdapter = new NewsAdapter(mActivity, null);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mActivity != null) {
                    // The refresh time is stored when a refresh starts, not when it succeeds, so a
                    // failed refresh still counts in the staleness check on the next first load.
                    TimeUtils.setLastRefreshTime(EngNewsApp.sApp, NewsManage.INFO_HOT, TimeUtils.getNowTime());
                    loadNew();
                    showProgressEmptyView();
                }
            }
        });
        mListView.setOnLastItemVisibleListener(lastItemVisibleListener);
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(mActivity, DetailActivity.class);
                // getItemAtPosition counts header rows and reads through the wrapping adapter, so
                // the position still maps to the right cursor row.
                Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                intent.putExtra("contentId", mAdapter.getContentId(cursor));
                intent.putExtra("type", mAdapter.getType(cursor));
                AnimUtils.pushLeftInActivity(mActivity, intent);
            }
        });
        // restartLoader is used instead of initLoader, so both queries run again each time the
        // activity is created; head news is requested first.
        LoaderManager lm = getLoaderManager();
        lm.restartLoader(NewsManage.HEAD_NEWS, null, mHeadNewsLoadCallback);
        lm.restartLoader(NewsManage.INFO_HOT, null, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests for this context with interruption allowed, then removes the
        // observers registered in onCreate.
        asyncHttpClient.cancelRequests(mActivity, true);
        mActivity.getContentResolver().unregisterContentObserver(mHotListContentObserver);
        mActivity.getContentResolver().unregisterContentObserver(mHeadNewsContentObserver);
    }

    /**
     * Hides the refresh indicator and restores the footer after a local reload, unless a network
     * refresh is still pending on either request.
     */
    private void refreshAfterLoad() {
        if (!isLoadingNew()) {
            onRefreshComplete();
            if (!isLoadingMore) {
                // The footer shows its end state at the page cap, else the load-more button.
                if (pageIndex == 5) {
                    onLoadMoreEnd();
                } else {
                    onLoadComplete();
                }
            }
        }
    }

    /**
     * Puts the list into its refreshing state after 300 ms; the pull-to-refresh view then calls
     * the OnRefreshListener, which stores the time and calls loadNew.
     */
    private void notifyUpdate() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing();
            }
        }, 300);
    }

    private void loadNewHeadNews() {
        asyncHttpClient.get(mActivity, headNewsApi, new CompatHttpHandler() {
            @Override
            public void onSuccess(String json) {
                final HeadEntity entity;
                final String unknowneExcepiton = "unknownEcxception";
                String msg = unknowneExcepiton;

                // A null or unsuccessful entity is passed to this handler's own onFailure with the
                // server message, or with "unknownEcxception" when nothing was parsed.
                entity = AppGson.fromJson(json, HeadEntity.class);

                if (entity != null && entity.isSuccess()) {
                    // The insert runs on a new thread; its provider notification restarts the head
                    // loader, and that callback, not this one, clears isLoadingNewHead.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.getContentResolver().bulkInsert(NewsManage.HeadNews.buildHeadNewsUri(), entity.toContentValues(NewsManage.HEAD_NEWS));
                        }
                    }).start();
                } else {
                    if (entity != null) {
                        msg = entity.getMessage();
                    }
                    onFailure(new Throwable(unknowneExcepiton), msg);
                }
                Log.d(TAG, "onSuccess load New");
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // The flag is cleared before onLoadNewFail so that refreshAfterLoad can reset the
                // footer once the list request is no longer pending.
                isLoadingNewHead = false;
                onLoadNewFail(throwable, s);
                Log.d(TAG, "onFailure load New");
            }

            @Override
            public void onStart() {
                super.onStart();
                // Shows the footer spinner while the request runs.
                onLoadStart();
                Log.d(TAG, "onStart load New");
            }
        });
    }

    private void onLoadStart() {
        mFooterProgress.setVisibility(View.VISIBLE);
        mLoadMore.setVisibility(View.INVISIBLE);
        mLoadEnd.setVisibility(View.INVISIBLE);
    }

    private void onLoadComplete() {
        mFooterProgress.setVisibility(View.INVISIBLE);
        mLoadEnd.setVisibility(View.INVISIBLE);
        mLoadMore.setVisibility(View.VISIBLE);
    }

    /**
     * Always requests page 1; later pages come only from the local cursor query, never from the
     * network.
     */
    private void loadNewNewsList() {
        RequestParams params = new RequestParams();
        params.put("pageindex", String.valueOf(1));
        asyncHttpClient.get(mActivity, newsListApi, params, new CompatHttpHandler() {
            @Override
            public void onSuccess(String content) {
                final NewsEntity entity;
                final String unknowneExcepiton = "unknownEcxception";
                String msg = unknowneExcepiton;

                entity = AppGson.fromJson(content, NewsEntity.class);

                // Unlike head news, a success that carries zero values is treated as a failure.
                if (entity != null && entity.isSuccess() && entity.getValues().length > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.getContentResolver().bulkInsert(NewsManage.InfoList.buildInfoUri(NewsManage.INFO_HOT), entity.toContentValues(NewsManage.INFO_HOT));
                        }
                    }).start();
                } else {
                    if (entity != null) {
                        msg = entity.getMessage();
                    }
                    onFailure(new Throwable(unknowneExcepiton), msg);
                }
                Log.d(TAG, "onSuccess load New");
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                isLoadingNewList = false;
                onLoadNewFail(throwable, s);
                Log.d(TAG, "onFailure load New");
            }

            @Override
            public void onStart() {
                super.onStart();
                onLoadStart();
                Log.d(TAG, "onStart load New");
            }
        });
    }

    /**
     * Both flags are set before their requests start, so isLoadingNew stays true until each
     * request finishes or fails.
     */
    private void loadNew() {
        isLoadingNewHead = true;
        loadNewHeadNews();

        isLoadingNewList = true;
        loadNewNewsList();
    }

    /**
     * Prefers the non-empty server message and falls back to the throwable's text; it only logs
     * the result.
     */
    private void onFail(Throwable throwable, String s) {
        if (mActivity != null) {
            String errorMsg;
            if (!TextUtils.isEmpty(s)) {
                errorMsg = s;
            } else {
                errorMsg = throwable.toString();
            }
            Log.d(TAG, "onFail = " + errorMsg);
        }
    }

    /**
     * Shows a NetPop over the list, chooses the empty view and ends the pull indicator; the footer
     * is reset only when neither request is still pending.
     */
    private void onLoadNewFail(Throwable throwable, String s) {
        onFail(throwable, s);
        if (mActivity != null) {
            NetPop netPop = new NetPop(mActivity);
            netPop.showPop(mListView);
            toggleEmptyView();
            onRefreshComplete();
            refreshAfterLoad();
        }
    }

    /**
     * Counts the cursor rows in the adapter, without headers or footer: zero rows shows the fail
     * view, any other count shows the progress view.
     */
    private void toggleEmptyView() {
        if (mActivity != null) {
            int count = mAdapter.getCount();
            if (count == 0) {
                mListView.setEmptyView(mFailEmptyView);
                mProgressEmptyView.setVisibility(View.GONE);
            } else {
                mListView.setEmptyView(mProgressEmptyView);
                mFailEmptyView.setVisibility(View.GONE);
            }
        }
    }

    private void showProgressEmptyView() {
        mListView.setEmptyView(mProgressEmptyView);
        mFailEmptyView.setVisibility(View.GONE);
    }

    /**
     * Posted to the list's message queue, so the indicator is reset after the current callback
     * returns.
     */
    private void onRefreshComplete() {
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    private boolean isLoadingNew() {
        return isLoadingNewHead || isLoadingNewList;
    }

    private boolean isLoadingMore() {
        return isLoadingMore;
    }

    /**
     * Example: pageIndex 4 becomes 5 and the reload asks for 100 rows; once at 5, nothing is
     * loaded and the flag is cleared so the listener may fire again.
     */
    private void loadMore() {
        if (pageIndex < 5) {
            onLoadStart();
            pageIndex++;
            LoaderManager lm = getLoaderManager();
            lm.restartLoader(NewsManage.INFO_HOT, null, this);
        } else {
            isLoadingMore = false;
        }
    }

    /**
     * Footer end state: only the end marker is visible.
     */
    private void onLoadMoreEnd() {
        mLoadEnd.setVisibility(View.VISIBLE);
        mLoadMore.setVisibility(View.INVISIBLE);
        mFooterProgress.setVisibility(View.INVISIBLE);
    }
}
