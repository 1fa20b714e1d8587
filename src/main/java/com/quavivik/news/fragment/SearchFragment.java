/*
 * Runs keyword searches against the search API and shows results in a list that loads further
 * pages when its last item comes into view. Text changes and the keyboard search key both start a
 * page-1 search; scrolling to the end asks for the next page. mLastKeyWord and mPageIndex hold the
 * latest request and are set before it is sent, so each response handler compares its own keyword
 * and page with them to drop stale replies. All requests share one AsyncHttpClient, whose requests
 * for the activity are cancelled in onDestroy.
 */
package com.quavivik.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivik.news.R;
import com.quavivik.news.activity.DetailActivity;
import com.quavivik.news.fragment.adapter.SearchAdapter;
import com.quavivik.news.fragment.utils.AppGson;
import com.quavivik.news.model.NewsEntity;
import com.quavivik.news.provider.NewsManage;
import com.quavivik.news.utils.AnimUtils;
import com.quavivik.news.utils.ApiFactory;
import com.quavivik.news.utils.CompatHttpHandler;
import com.quavivik.news.utils.NetWorkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchFragment extends Fragment {

	private TextView mSearchBox;
	private PullToRefreshListView mSearchResult;
	private SearchAdapter mSearchAdapter;
	/**
	 * Cached in onCreate so handlers and the no-network alert have the activity.
	 */
	private FragmentActivity mActivity;

	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	private String mLastKeyWord;

	private View mProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = getActivity();
	}

	/**
	 * Page of the latest request, starting at 1; load-more rolls it back on failure.
	 */
	private int mPageIndex = 1;
	/**
	 * Stops overlapping load-more requests; set in the handler's onStart and cleared in its
	 * onFinish.
	 */
	private boolean isLoadingMore = false;

	/**
	 * Posts pageindex and keyword to the search API unless both equal the last request, so a
	 * repeated search key with an unchanged keyword sends nothing. Without network it only shows
	 * an alert and leaves the recorded keyword and page as they were.
	 */
	private void searchResult(String keyword, int pageindex, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (NetWorkUtils.hasNetwork(mActivity)) {
			// skip when the same page of the same keyword was already requested
			if (!keyword.equals(mLastKeyWord) || mPageIndex != pageindex) {
				mLastKeyWord = keyword;
				mPageIndex = pageindex;

				RequestParams params = new RequestParams();
				params.put("pageindex", String.valueOf(pageindex));
				params.put("keyword", keyword);

				asyncHttpClient.post(mActivity, ApiFactory.getApi(NewsManage.SEARCH_NEWS), params, asyncHttpResponseHandler);
			}
		} else {
			if (!mActivity.isFinishing()) {
				Crouton.cancelAllCroutons();
				Crouton.makeText(mActivity, "请确保网络连接", Style.ALERT).show();
			}
		}
	}

	private TextWatcher mSearchTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			final String keyword = s.toString().trim();
			// Keywords shorter than two characters after trimming start no search and leave the
			// current list as it is.
			if (keyword.length() >= 2) {
				Crouton.cancelAllCroutons();

				// Every qualifying edit starts a fresh page-1 search, and the recorded request
				// switches to this keyword at once.
				searchResult(keyword, 1, new CompatHttpHandler() {
					@Override
					public void onStart() {
						super.onStart();
						mProgress.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(String content) {
						// A reply for a keyword the user has since typed past is dropped.
						if (!keyword.equals(mLastKeyWord))
							return;
						NewsEntity newsEntity = AppGson.fromJson(content, NewsEntity.class);
						// Only a successful reply with at least one value replaces the list;
						// anything else installs an empty adapter and shows a no-results notice.
						if (newsEntity != null && newsEntity.isSuccess() && getActivity() != null && newsEntity.getValues().length > 0) {
							mSearchAdapter = new SearchAdapter(getActivity(), new ArrayList<NewsEntity.EntityValue>(Arrays.asList(newsEntity.getValues())));
							mSearchResult.setAdapter(mSearchAdapter);
						} else {
							mSearchAdapter = new SearchAdapter(mActivity);
							mSearchResult.setAdapter(mSearchAdapter);
							if (!mActivity.isFinishing())
								Crouton.makeText(mActivity, "无相关结果，换关键字试试。", Style.INFO).show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// The list is cleared only if this was the latest keyword, but the failure
						// notice is shown either way.
						if (keyword.equals(mLastKeyWord)) {
							mSearchAdapter = new SearchAdapter(mActivity);
							mSearchResult.setAdapter(mSearchAdapter);
						}
						if (!mActivity.isFinishing())
							Crouton.makeText(mActivity, "搜索请求失败", Style.ALERT).show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						mProgress.setVisibility(View.INVISIBLE);
					}
				});
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.search_layout, null);

		mSearchBox = (TextView) root.findViewById(R.id.search_box);
		mProgress = root.findViewById(R.id.search_progress);
		
		ImageButton clearBtn = (ImageButton) root.findViewById(R.id.search_box_clear);
		clearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSearchBox.setText("");
			}
		});
		
		
		mSearchBox.addTextChangedListener(mSearchTextWatcher);
		mSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Runs the watcher on the current text; because of the check in searchResult,
					// a request goes out only if the keyword or page differs from the last one.
					// Returning true consumes the action after the keyboard is hidden.
					mSearchTextWatcher.afterTextChanged(mSearchBox.getEditableText());
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mSearchBox.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		mSearchResult = (PullToRefreshListView) root.findViewById(R.id.search_result);

		// Pull gestures are off; the widget is used only for its last-item callback.
		mSearchResult.setMode(PullToRefreshBase.Mode.DISABLED);

		mSearchAdapter = new SearchAdapter(getActivity());
		mSearchResult.setAdapter(mSearchAdapter);
		mSearchResult.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				final String keyword = mLastKeyWord;
				final int page = mPageIndex + 1;
				// No paging on an empty list or while a page is loading. For example, after page 1
				// mPageIndex is 1, so page 2 is requested and mPageIndex becomes 2 before the
				// reply.
				if (mSearchAdapter.getCount() > 0 && !isLoadingMore)
					searchResult(keyword, page, new CompatHttpHandler() {
						@Override
						public void onStart() {
							isLoadingMore = true;
						}

						@Override
						public void onSuccess(String content) {
							NewsEntity newsEntity = AppGson.fromJson(content, NewsEntity.class);
							// Rows are appended only if keyword and page still match the latest
							// request, so results from an older search are not mixed into a newer
							// list.
							if (newsEntity != null && newsEntity.isSuccess() && !mActivity.isFinishing() && keyword.equals(mLastKeyWord) && mPageIndex == page) {
								mSearchAdapter.addList(Arrays.asList(newsEntity.getValues()));
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// Rolling back to page - 1 lets the next scroll to the end request the
							// same page again instead of being skipped as a duplicate.
							if (keyword.equals(mLastKeyWord) && mPageIndex == page)
								mPageIndex = page - 1;
						}

						@Override
						public void onFinish() {
							isLoadingMore = false;
						}
					});
			}
		});

		mSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, DetailActivity.class);
				// Opens the tapped article by its ContentID with the INFO_OTHERS type.
				intent.putExtra("contentId", ((NewsEntity.EntityValue) parent.getItemAtPosition(position)).ContentID);
				intent.putExtra("type", NewsManage.INFO_OTHERS);
				AnimUtils.pushLeftInActivity(mActivity, intent);
			}
		});

		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancels every request tied to the cached activity, interrupting any already running.
		asyncHttpClient.cancelRequests(mActivity, true);
	}
}
