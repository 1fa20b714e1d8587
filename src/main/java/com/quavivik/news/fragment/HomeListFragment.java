/*
 * Shows one category of news, picked by the "type" argument, in a pull-to-refresh list whose rows
 * come from a content provider through a CursorLoader. Pull-to-refresh and paging send HTTP
 * requests with AsyncHttpClient and write the parsed items into the provider with bulkInsert on a
 * background thread. The provider change fires the registered ContentObserver, which restarts the
 * loader, so onLoadFinished is where the new rows arrive and the loading flags are cleared. The
 * flags isLoadingNew and isLoadingMore stop a refresh and a page load from overlapping. mSize
 * widens the query limit as pages are added.
 */
package com.quavivik.news.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivik.news.EngNewsApp;
import com.quavivik.news.R;
import com.quavivik.news.activity.DetailActivity;
import com.quavivik.news.fragment.adapter.NewsAdapter;
import com.quavivik.news.fragment.utils.AppGson;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class HomeListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{
	
	/**
	 * Runs when the list scrolls to its last item and when the load-more button is tapped. It
	 * skips while the first-start check is pending or any load is running. The adapter's oldest
	 * time becomes endTime, so the server returns items older than those already shown.
	 */
	PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			Log.d(TAG,"onLastItemVisible");
			if(NetWorkUtils.hasNetwork(getActivity())){
				if(!isFirstStart && !isLoadingNew() && !isLoadingMore()){
					String endTime = mAdapter.getLastTime();
					isLoadingMore = true;
					loadMore(endTime);
					}
			}else{
				onLoadMoreFail(new Throwable("network unavailable"), "network unavailable");
			}

		}
	};

	private static final String TAG = "HomeListFragment";
	/**
	 * Category id, also used as the loader id, in the provider URI and as the key for the stored
	 * last refresh time.
	 */
	private int type;
	private String mApiUrl;
	private PullToRefreshListView mListView;
	private NewsAdapter mAdapter;
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private Button mLoadMore;
	private View mLoadEnd;
	private View mFooterProgress;
	private View mProgressEmptyView;
	private View mFailEmptyView;

	private boolean isLoadingMore = false;
	private boolean isLoadingNew = false;
	/**
	 * Row limit put into the loader's sort clause. It starts at 20, grows by 20 after each page
	 * that returns items, and goes back to 20 on a successful refresh; after two such pages it is
	 * 60.
	 */
	private int mSize = 20;
	/**
	 * True until the first non-empty load has been checked; while true, paging is blocked.
	 */
	private boolean isFirstStart = true;
	private FragmentActivity mActivity;

	/**
	 * The type goes into the arguments and is read back in onCreate, where NewsManage.INFO_LISTEN
	 * is the default.
	 */
	public static Fragment newInstance(int type) {
		Fragment fragment = new HomeListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	private boolean isLoadingNew(){
		return isLoadingNew;
	}
	
	private boolean isLoadingMore(){
		return isLoadingMore;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSize = 20;
		isFirstStart = true;
		type = getArguments().getInt("type", NewsManage.INFO_LISTEN);
		mApiUrl = ApiFactory.getApi(type);
		Uri uri = NewsManage.InfoList.buildInfoUri(type);
		mActivity = getActivity();
		// Registered with notifyForDescendants false, so only changes to this exact URI trigger
		// it; onDestroy unregisters it.
		mActivity.getContentResolver().registerContentObserver(uri, false,
				mListContentObserver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    View root = inflater.inflate(R.layout.list, null);
		mFailEmptyView = root.findViewById(R.id.failEmptyView);
		mProgressEmptyView = root.findViewById(R.id.progressEmptyView);
		
		View footer = inflater.inflate(R.layout.update_footer, null);
		mLoadMore = (Button) footer.findViewById(R.id.load_more);
		mLoadEnd = footer.findViewById(R.id.load_end);
		mListView = (PullToRefreshListView) root.findViewById(R.id.newslist);
		// The progress view stays as the empty view until a load fails with no rows, which
		// switches it to the failure view.
		mListView.setEmptyView(mProgressEmptyView);
		mFooterProgress = footer.findViewById(R.id.foot_progress);
		mLoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isFirstStart = false;
				if(NetWorkUtils.hasNetwork(mActivity)){
					lastItemVisibleListener.onLastItemVisible();
				}else{
					Toast.makeText(mActivity, "请保持网络连接", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The footer is added as non-selectable, so tapping its background does not count as an
		// item click; only its button reacts.
		mListView.getRefreshableView().addFooterView(footer,"",false);
		mListView.getRefreshableView().setFooterDividersEnabled(true);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts with no cursor; the loader supplies one in onLoadFinished.
		mAdapter = new NewsAdapter(getActivity(), null);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				// In a cursor-backed list the item is the shared Cursor already moved to the
				// tapped row, so it is read at once.
				Cursor cursor = (Cursor) parent.getItemAtPosition(position);
				intent.putExtra("contentId", mAdapter.getContentId(cursor));
				intent.putExtra("type", mAdapter.getType(cursor));
				AnimUtils.pushLeftInActivity(getActivity(), intent);
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(NetWorkUtils.hasNetwork(mActivity)){
					// A refresh is refused while a page load runs, but the pull indicator is still
					// closed so it does not spin forever.
					if (!isLoadingMore) {
						isLoadingNew = true;
						TimeUtils.setLastRefreshTime(mActivity, type, TimeUtils.getNowTime());
						loadNew();
						showProgressEmptyView();
					}else{
						onRefreshComplete();
					}
				}else{
					onRefreshComplete();
					onLoadNewFail(new Throwable("network unavailable"), "network unavailable");
				}
			}
		});
		
		mListView.setOnLastItemVisibleListener(lastItemVisibleListener);

		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		
		LoaderManager loaderManager = getLoaderManager();
		// Uses type as the loader id, the same id the observer restarts.
		loaderManager.initLoader(type, null, this);
	}
	
	private void onRefreshComplete(){
		// Closing the indicator is posted to the list's message queue instead of being called
		// directly, so it runs after the current callback has returned.
		mListView.post(new Runnable() {
			
			@Override
			public void run() {
				mListView.onRefreshComplete();
			}
		});
		
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The limit rides on the sort string: with mSize 40 it reads "LastUpdateTime DESC limit
		// 40", so the row count follows mSize.
		return new CursorLoader(mActivity, NewsManage.InfoList
				.buildInfoUri(type), NewsManage.sInfoListVisableColumn, null,
				null, "LastUpdateTime DESC limit " + mSize);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		Log.v(TAG,"onLoaderFinished");
		mAdapter.swapCursor(data);
		// Both flags are cleared here and not in the HTTP callbacks, because a successful request
		// shows up only as a provider change and then a reload.
		if(isLoadingNew()){
			onRefreshComplete();
			isLoadingNew = false;
			onLoadComplete();
		}else if(isLoadingMore){
			isLoadingMore = false;
			onLoadComplete();
		}
		// On first start, refresh when the list is empty or the last refresh is too old
		if(isFirstStart && NetWorkUtils.hasNetwork(mActivity)){
			// With no rows, a refresh is scheduled and isFirstStart stays true, so the next load
			// runs this check again. With rows, the check ends and a refresh happens only when
			// compareTime against DEFAULT_DELTA_TO_REFRESH reports the stored time as stale.
			if (data.getCount() == 0) {
				notifyUpdate();
			} else {
				isFirstStart = false;
				String time = TimeUtils.getLastRefreshTime(EngNewsApp.sApp, type);
				boolean timeOut = TimeUtils.compareTime(TimeUtils.getNowTime(), time, TimeUtils.DEFAULT_DELTA_TO_REFRESH);
				if(timeOut){
					isLoadingNew = true;
					notifyUpdate();
				}
			}
		}else if(!NetWorkUtils.hasNetwork(mActivity)){
			// Offline, the failure view replaces the progress view when no rows are shown.
			toggleEmptyView();
		}
	}
	
	private void notifyUpdate(){
		// setRefreshing is called after a 300 ms delay. It starts the refresh, so the same
		// OnRefreshListener path runs as for a manual pull.
		mListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.setRefreshing();
			}
		}, 300);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mAdapter.swapCursor(null);
	}

	// Reloads the list whenever the provider data for this type changes
	private ContentObserver mListContentObserver = new ContentObserver(
			new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// getLoaderManager is used only after onCreate has stored the activity.
			if (mActivity != null) {
				final LoaderManager loaderManager = getLoaderManager();
				loaderManager.restartLoader(type, null, HomeListFragment.this);
			}
		}

	};

	/**
	 * Asks for items from a fixed begin time up to now. On success the rows are inserted, and the
	 * list updates through the observer.
	 */
	private void loadNew() {
		RequestParams params = new RequestParams();
		params.put("beginTime", "2011-01-01 00:00");
		params.put("endTime", TimeUtils.getNowTime());
		asyncHttpClient.get(mActivity, mApiUrl, params, new CompatHttpHandler() {

			@Override
			public void onSuccess(String content) {
				final NewsEntity entity = AppGson.fromJson(content,
						NewsEntity.class);
				// A missing or unsuccessful payload goes to this handler's own onFailure, so it
				// gets the same cleanup as a transport error.
				if (entity != null && entity.isSuccess()) {
				    mSize = 20;
					TimeUtils.setLastRefreshTime(mActivity, type, TimeUtils.getNowTime());
					// The insert runs on a new thread so database writes do not block the main
					// thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							mActivity.getContentResolver()
									.bulkInsert(NewsManage.InfoList.buildInfoUri(type),
											entity.toContentValues(type));
						}
					}).start();
				} else {
					final String unKnownException = "unknownEcxception";
					final String errorMsg = entity != null ? entity.getMessage()
							: unKnownException;
					onFailure(new Throwable(unKnownException), errorMsg);
				}
				Log.d(TAG, "onSuccess load New");
			}

			@Override
			public void onFailure(Throwable error, String content) {
				isLoadingNew = false;
				// UI updates are skipped while the activity is finishing.
				if(!mActivity.isFinishing()){
					onRefreshComplete();
					onLoadComplete();
					onLoadNewFail(error, content);
				}
				Log.d(TAG, "onFailure load New errorMsg = ");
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
	 * Same request as loadNew, but endTime is the oldest time already shown, so the server returns
	 * the previous page.
	 */
	private void loadMore(final String endTime) {
		RequestParams params = new RequestParams();
		params.put("beginTime", "2011-01-01 00:00");
		params.put("endTime", endTime);
		asyncHttpClient.get(mActivity, mApiUrl, params, new CompatHttpHandler() {

			@Override
			public void onSuccess(String content) {
				final NewsEntity entity = AppGson.fromJson(content,
						NewsEntity.class);
				Log.d(TAG, "content = "+content);
				if (entity != null && entity.isSuccess()) {
					// An empty page means there is nothing older. The flag is cleared here because
					// no insert follows, so no reload would clear it.
					if(entity.getValues().length==0){
						onLoadMoreEnd();
						isLoadingMore = false;
					}else{
						// The limit is raised before the insert, so the restarted loader already
						// reads the larger window.
						mSize = mSize + 20;
						new Thread(new Runnable() {

							@Override
							public void run() {
								mActivity.getContentResolver().bulkInsert(
										NewsManage.InfoList.buildInfoUri(type), entity
												.toContentValues(type));
							}
						}).start();
					}
				} else {
					final String errorMsg = entity != null ? entity
							.getMessage() : "unknownEcxception";
					onFailure(new Throwable(errorMsg), errorMsg);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				isLoadingMore = false;
				onLoadMoreFail(error, content);
			}

			@Override
			public void onStart() {
				super.onStart();
				onLoadStart();
				Log.d(TAG, "onStart " + endTime);
			}

		});
	}

	/**
	 * The footer has three views: progress, load-more button and end label. These helpers each
	 * leave one of them visible; after a load ends, the button is shown again.
	 */
	private void onLoadComplete() {
		mFooterProgress.setVisibility(View.INVISIBLE);
		mLoadEnd.setVisibility(View.INVISIBLE);
		mLoadMore.setVisibility(View.VISIBLE);
	}

	/**
	 * The progress spinner is shown while a request is in flight.
	 */
	private void onLoadStart() {
		mFooterProgress.setVisibility(View.VISIBLE);
		mLoadMore.setVisibility(View.INVISIBLE);
		mLoadEnd.setVisibility(View.INVISIBLE);
	}

	private void onLoadMoreFail(Throwable error, String content) {
		mFooterProgress.setVisibility(View.INVISIBLE);
		mLoadEnd.setVisibility(View.INVISIBLE);
		mLoadMore.setVisibility(View.VISIBLE);
		onFail(error, content);
	}

	/**
	 * Shows the end label once a page comes back empty.
	 */
	private void onLoadMoreEnd() {
		mLoadEnd.setVisibility(View.VISIBLE);
		mLoadMore.setVisibility(View.INVISIBLE);
		mFooterProgress.setVisibility(View.INVISIBLE);
	}

	/**
	 * A failed refresh logs the error, shows the NetPop popup over the list and updates the empty
	 * view.
	 */
	private void onLoadNewFail(Throwable error, String content) {
		onFail(error, content);
		if(mActivity!=null){
			final NetPop netPop = new NetPop(mActivity);
			netPop.showPop(mListView);
		    toggleEmptyView();
		}
	}
	
	/**
	 * The progress view becomes the empty view again when a refresh starts.
	 */
	private void showProgressEmptyView() {
		mListView.setEmptyView(mProgressEmptyView);
		mFailEmptyView.setVisibility(View.GONE);
	}

	/**
	 * Chooses the empty view by adapter count: the failure view with zero rows, otherwise the
	 * progress view.
	 */
	private void toggleEmptyView() {
		if (mActivity != null) {
			final int count = mAdapter.getCount();
			if (count == 0) {
				mListView.setEmptyView(mFailEmptyView);
				mProgressEmptyView.setVisibility(View.GONE);
			} else {
				mListView.setEmptyView(mProgressEmptyView);
				mFailEmptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Logs the server message when there is one, else the Throwable's text; nothing is shown to
	 * the user here.
	 */
	private void onFail(Throwable error, String content) {
		if (mActivity != null) {
			String errorMsg = null;
			if (!TextUtils.isEmpty(content)) {
				errorMsg = content;
			} else {
				errorMsg = error.toString();
			}
			Log.d(TAG, "onFail = " + errorMsg);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// In-flight requests tied to this activity are cancelled, with interruption, before the
		// observer is removed, so late callbacks do not touch the list.
		asyncHttpClient.cancelRequests(mActivity, true);
		mActivity.getContentResolver().unregisterContentObserver(
				mListContentObserver);
	}

}
