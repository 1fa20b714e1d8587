/*
 * Shows one news article in a WebView and manages its comments, vote count and favorite state.
 * Once the activity exists, two loaders start: one queries the local collection table to set the
 * favorite menu state, and the other (DetailLoader) reads stored article content. If that content
 * is not available, loadContent fetches it over HTTP, saveContentToDb writes it to the content
 * provider on a background thread, and the content loader is restarted so it renders from the
 * database. Rendering fills an asset HTML template and then requests the comment list and the vote
 * count. Login state is re-read on each resume and gates commenting and voting, while image
 * download broadcasts received between onResume and onPause are forwarded into the page as
 * JavaScript calls.
 */
package com.quavivik.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.account.AccountManager;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.news.R;
import com.quavivik.news.activity.DetailActivity;
import com.quavivik.news.fragment.adapter.CommentAdapter;
import com.quavivik.news.fragment.loader.DetailLoader;
import com.quavivik.news.fragment.loader.DetailLoader.Detail;
import com.quavivik.news.fragment.utils.AppGson;
import com.quavivik.news.fragment.utils.ImageFile;
import com.quavivik.news.fragment.utils.JavaScriptInterface;
import com.quavivik.news.fragment.utils.SettingUtils;
import com.quavivik.news.model.InnerDetailEntity;
import com.quavivik.news.model.ResultEntity;
import com.quavivik.news.model.ReviewEntity;
import com.quavivik.news.model.VoteEntity;
import com.quavivik.news.provider.NewsManage;
import com.quavivik.news.utils.ApiFactory;
import com.quavivik.news.utils.AppInfoStore;
import com.quavivik.news.utils.CompatHttpHandler;
import com.quavivik.news.utils.NetWorkUtils;
import com.quavivik.news.utils.SendEventUtils;
import com.quavivik.news.view.ObservableScrollView;
import com.quavivik.news.view.ObservableScrollView.ScrollViewListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;

/**
 * Implements cursor LoaderCallbacks only for the single-row favorite query; the article content
 * loader uses the separate mContentLoadCallBack field.
 */
public class DetailFragment extends Fragment implements LoaderCallbacks<Cursor>{

	/**
	 * Channel value placed in the ch_source query parameter of the share link.
	 */
	private static final String CH_SOURCE = "af_a_en_tsd1";
	/**
	 * Takes one %s, which onShareSelected fills with the content id.
	 */
	private static final String SHARE_LINK = "http://channel.news.example/ch_click.aspx?ch_source=" + CH_SOURCE + "&page=http://en.news.example/new/p%s";
	private static final String ORIGINAL_LINK = "http://en.news.example/new/p%s";
	/**
	 * Takes two arguments in order: the article title, then the content id, which lands in the
	 * appended share link.
	 */
	private static final String SHARE_CONTENT = "我在用#英语阅读#看《%s》，感觉内容很不错，推荐你们也看看：" + SHARE_LINK;

	/**
	 * Sent as the valCode parameter with every vote and comment post.
	 */
	private static final String COM_VALCODE = "YOUR_VAL_CODE";

	/**
	 * Public action names so the image download side can broadcast them; the receiver below reads
	 * the "remote" and "local" extras.
	 */
	public static final String DOWNLOAD_IMAGE_FINISH_INTENT = "download_image_complete";
	public static final String DOWNLOAD_IMAGE_START_INTENT = "download_image_start";
	
	/**
	 * 详情模板文件
	 */
	private static String sTemplate;

	/**
	 * CSS font sizes for the three text sizes that have entries; any other TextSize gives null
	 * from get.
	 */
	private static HashMap<TextSize, String> sTextSizeMap = new HashMap<WebSettings.TextSize, String>();
	static {
		sTextSizeMap.put(TextSize.SMALLER, "15px");
		sTextSizeMap.put(TextSize.NORMAL, "17px");
		sTextSizeMap.put(TextSize.LARGER, "19px");
	}

	private WebView mWebView;
	private ProgressBar mProgress;
	/**
	 * Shown only in the error state; tapping it calls loadContent again.
	 */
	private View mReload;
	/**
	 * content id
	 */
	private int mContentId;
	/**
	 * 归类
	 */
	private int mType;

	/**
	 * Comment header and rows are added here one by one as child views, not through an adapter
	 * view.
	 */
	private LinearLayout mCommentList;
	private EditText mEditText;
	/**
	 * Wraps the WebView and the comment list; its scroll position decides whether the comment
	 * input panel is shown.
	 */
	private ObservableScrollView mScrollView;

	private ProgressBar mCommentProgress;

	private ImageButton mSendBtn;

	private TextView mScaleTextView;

	private ImageView mUserAva;

	/**
	 * Its text holds the current vote count as a plain number, which vote() parses and adds to.
	 */
	private Button mVoteBtn;

	/**
	 * Shown instead of the comment input when no user is logged in.
	 */
	private View mRedictLoginBtn;

	private View mCommentPanel;
	private View mCommentArea;

	/**
	 * Set in onAttach by casting the host, so this fragment only works inside DetailActivity.
	 */
	private DetailActivity mActivity;

	/**
	 * Read once in onCreateView from SettingUtils and used by displayWithHtml to pick the font
	 * size.
	 */
	private TextSize mTextSize;

	/**
	 * Kept so onDestroy can cancel image downloads the page started through it.
	 */
	private JavaScriptInterface mJsInterface;

	/**
	 * Refreshed on every onResume; send and vote both require mUserId and mUserName to be
	 * non-empty.
	 */
	private String mUserId;
	private String mUserName;

	/**
	 * Arguments go into a Bundle so they survive fragment recreation; onCreate reads them back
	 * into fields.
	 */
	public static DetailFragment newInstance(int contentId, int type) {
		DetailFragment fragment = new DetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("contentId", contentId);
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu to be called, which builds the favorite and share items.
		setHasOptionsMenu(true);
		// -1 when the argument is absent.
		mContentId = getArguments().getInt("contentId", -1);
		mType = getArguments().getInt("type", NewsManage.INFO_OTHERS);
	}

	@Override
	public void onResume() {
		super.onResume();
		// update user status
		mUserId = String.valueOf(AccountManager.instance().getUserId());
		mUserName = AccountManager.instance().getUserName();

		// With both values present, the avatar and comment input are shown and the login button
		// hidden; otherwise the reverse.
		if (!TextUtils.isEmpty(mUserId) && !TextUtils.isEmpty(mUserName)) {
			// 头像

			ImageLoader.getInstance().displayImage(String.format(ApiFactory.getApi(NewsManage.USER_AVA), String.valueOf(AccountManager.instance().getUserId())), mUserAva);

			mCommentArea.setVisibility(View.VISIBLE);
			mRedictLoginBtn.setVisibility(View.GONE);
		} else {
			mCommentArea.setVisibility(View.GONE);
			mRedictLoginBtn.setVisibility(View.VISIBLE);
		}

		// Registered here and unregistered in onPause, so image events reach the page only while
		// the fragment is in the foreground.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DOWNLOAD_IMAGE_START_INTENT);
		intentFilter.addAction(DOWNLOAD_IMAGE_FINISH_INTENT);
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(mImageDownloadCompleteReceiver, intentFilter);
	}

	@SuppressLint("AddJavascriptInterface")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Scripts must run for the template and for the refreshImg and onStartDownloadImg calls
		// made later.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.requestFocus();


		mJsInterface = new JavaScriptInterface(getActivity());
		// Page scripts reach the interface under the name "Android".
		mWebView.addJavascriptInterface(mJsInterface, "Android");

		mWebView.loadUrl("");
		mWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				
				// Marks the load finished and swaps the spinner for the WebView.
				LoadContentFinish();
        		
        		// Installed only after the page has finished, because the threshold depends on the
        		// rendered WebView height.
        		mScrollView.setScrollViewListener(new ScrollViewListener() {
					
					@Override
					public void onScrollChanged(ObservableScrollView scrollView, int x,
							int y, int oldx, int oldy) {
						int o = mScrollView.getScrollY();
						
						// Offset is the scroll position where the article bottom meets the
						// viewport bottom; e.g. WebView 3000 px and scroll view 800 px give 2200,
						// so scrollY 2100 hides the panel and 2300 shows it.
						int offset = mWebView.getHeight() - mScrollView.getHeight();
						if (o <= offset) {
							mCommentPanel.setVisibility(View.GONE);
						} else {
							mCommentPanel.setVisibility(View.VISIBLE);
						}
					}
				});
        		
        		// After a 1000 ms delay the vote button and comments are revealed and the panel
        		// check is applied once, since no scroll event may arrive to trigger it.
        		mWebView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mVoteBtn.setVisibility(View.VISIBLE);
						mCommentList.setVisibility(View.VISIBLE);
						
						int o = mScrollView.getScrollY();
						
						int offset = mWebView.getHeight() - mScrollView.getHeight();
						if (o <= offset) {
							mCommentPanel.setVisibility(View.GONE);
						}
						
					}
				}, 1000);
        		
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(DetailFragment.class.getSimpleName(), "url = " + url);
				Uri uri = null;
				// A parse failure leaves uri null, so no intent is sent.
				try {
					uri = Uri.parse(url);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (uri != null) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(browserIntent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}

				return true;
			}
		});

		// initLoader reuses an existing loader with the same id, so the favorite query and the
		// content query are not repeated on recreation.
		LoaderManager lm = mActivity.getSupportLoaderManager();
		lm.initLoader(NewsManage.COLLECT_SINGLE, null, this);
		lm.initLoader(NewsManage.CONTENT_QUERY, null, mContentLoadCallBack);

	}

	/* 评论 列表 */
	private void loadCommentList() {

		RequestParams params = new RequestParams();
		params.put("contentID", String.valueOf(mContentId));
		// This spinner is added on start and removed by removeAllViews on both success and
		// failure.
		final ProgressBar progressBar = new ProgressBar(mActivity);
		final View header = LayoutInflater.from(mActivity).inflate(R.layout.comment_header, null);

		asyncHttpClient.get(mActivity, ApiFactory.getApi(NewsManage.COMMENT_LIST), params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				mCommentList.addView(progressBar);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				// A null parse result or an unsuccessful entity is routed to onFailure with the
				// entity message, or a fallback text when parsing gave null.
				ReviewEntity entity = AppGson.fromJson(new String(responseBody), ReviewEntity.class);
				if (entity != null && entity.isSuccess()) {
					CommentAdapter adapter = new CommentAdapter(entity, mActivity);
					// Clears the spinner and any earlier comments first, so reloading after
					// posting does not duplicate rows.
					mCommentList.removeAllViews();

					// header
					if (adapter.getCount() == 0) {
						((TextView) header.findViewById(R.id.commenheader)).setText("暂无评论");
					} else {
						((TextView) header.findViewById(R.id.commenheader)).setText("最新评论");
					}
					mCommentList.addView(header);

					// Each row is built through adapter.getView with no view recycling, so every
					// comment becomes a child view.
					for (int i = 0; i < adapter.getCount(); i++) {
						mCommentList.addView(adapter.getView(i, null, null));
					}
				} else {
					String errorMsg = "unknownEcxception";
					if (entity != null) {
						errorMsg = entity.getMessage();
					}
					onFailure(statusCode, headers, responseBody, new Throwable(errorMsg));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				String content = responseBody == null ? null : new String(responseBody);
				onFail(error, content);
				// Emptying the list also removes the spinner added in onStart.
				mCommentList.removeAllViews();
			}
		});
	}

	/***
	 * 查询顶的人数
	 */
	private void loadVote() {

		RequestParams params = new RequestParams();
		params.put("contentID", String.valueOf(mContentId));
		asyncHttpClient.get(mActivity, ApiFactory.getApi(NewsManage.AGREE_NUM), params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// Reset to "0" so the text is always a number that vote() can parse, even before
				// the count arrives.
				mVoteBtn.setText("0");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				VoteEntity entity = AppGson.fromJson(new String(responseBody), VoteEntity.class);
				if (entity != null && entity.isSuccess()) {
					Log.w("onSuccess", "onSuccess" + entity.getValues());
					mVoteBtn.setText(String.valueOf(entity.getValues()));
				} else {
					String errorMsg = "unknownEcxception";
					if (entity != null) {
						errorMsg = entity.getMessage();
					}
					onFailure(statusCode, headers, responseBody, new Throwable(errorMsg));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				String errorStr = responseBody == null ? null : new String(responseBody);
				onFail(error, errorStr);
			}
		});
	}

	private void LoadContentStart() {
		// Cleared here and set again only in LoadContentFinish, so isLoadFinish reports false
		// during reloads and after errors.
		mLoadFinish = false;
		mProgress.setVisibility(View.VISIBLE);
		mWebView.setVisibility(View.GONE);
		mReload.setVisibility(View.GONE);
	}

	private void LoadContentFinish() {
		mProgress.setVisibility(View.GONE);
		mWebView.setVisibility(View.VISIBLE);
		mReload.setVisibility(View.GONE);
		mLoadFinish = true;
	}

	/**
	 * Leaves mLoadFinish false, since only LoadContentFinish sets it.
	 */
	private void LoadContentError() {
		mProgress.setVisibility(View.GONE);
		mWebView.setVisibility(View.GONE);
		mReload.setVisibility(View.VISIBLE);
	}

	/**
	 * 获得用户选的大小
	 * 
	 * @return
	 */
	public TextSize getTextSize() {
		return mTextSize;
	}

	/**
	 * 保存文章详细信息到本地数据库
	 * 
	 * @param entity
	 * @param type 
	 */
	private void saveContentToDb(final InnerDetailEntity entity, final int type) {
		// Provider writes run off the UI thread; the loader restart must run on the UI thread, so
		// it is posted back through runOnUiThread.
		new Thread() {
			@Override
			public void run() {
				// Article body rows are bulk-inserted before the list item, so the restarted
				// DetailLoader can find them.
				mActivity.getContentResolver().bulkInsert(NewsManage.Contents.buildAddUri(), entity.getContent());

				ContentValues[] newsItem = entity.getNewsItem();
				// Only the first news item, if any, is stored in the info list for the given type.
				if (newsItem != null && newsItem.length > 0) {

					mActivity.getContentResolver().insert(NewsManage.InfoList.buildInfoUri(type), newsItem[0]);
				}
				
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						LoaderManager lm = mActivity.getSupportLoaderManager();
						// Restarting CONTENT_QUERY makes DetailLoader read the newly saved rows
						// and render them through mContentLoadCallBack.
						lm.restartLoader(NewsManage.CONTENT_QUERY, null, mContentLoadCallBack);					
					}
				});
				
			}

		}.start();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (DetailActivity) activity;
	}

	private void loadContent() {
		// Without a network the reload button appears immediately and no request is made.
		if (NetWorkUtils.hasNetwork(mActivity)) {
			LoadContentStart();
			RequestParams params = new RequestParams();
			params.put("contentID", String.valueOf(mContentId));
			asyncHttpClient.get(mActivity, ApiFactory.getApi(NewsManage.INFO_DETAIL), params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					Log.d(DetailFragment.class.getSimpleName(), "mContentId = " + mContentId + " content = " + new String(responseBody));
					InnerDetailEntity entity = AppGson.fromJson(new String(responseBody), InnerDetailEntity.class);

					if (entity != null && entity.isSuccess()) {
						// A successful response is not rendered directly; it is saved, and the
						// restarted loader renders it.
						saveContentToDb(entity, mType);
					} else {
						String errorMsg = "unknownEcxception";
						if (entity != null) {
							errorMsg = entity.getMessage();
						}
						onFailure(statusCode, headers, responseBody, new Throwable(errorMsg));

					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					String errorStr = responseBody == null ? null : new String(responseBody);
					onFail(error, errorStr);
					// Any failure, including a parsed but unsuccessful response, ends in the error
					// state with the reload button.
					LoadContentError();
				}
			});
		} else {
			LoadContentError();
		}
	}

	private void showTip(LayoutInflater inflater) {
		AppInfoStore appInfoStore = AppInfoStore.getInstance(mActivity);
		// The tip is shown at most once: the stored flag is cleared right after the dialog is
		// shown.
		if (appInfoStore.getShowDetailTip()) {
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 透明背景
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			View view = inflater.inflate(R.layout.tip_view, null, false);
			
			// Tapping anywhere on the tip dismisses it.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			
			dialog.show();
			appInfoStore.setDetailTip(false);
		}
	}
	
	public TextView getScaleTextView() {
		return mScaleTextView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.detail, container, false);
		mWebView = (WebView) v.findViewById(R.id.webview);
		mScaleTextView = (TextView) v.findViewById(R.id.detail_scale);

		// The WebView itself loads no network images; the template receives the local image cache
		// path instead.
		mWebView.getSettings().setBlockNetworkImage(true);

		// 设置字体大小
		mTextSize = SettingUtils.getInstance(mActivity).getTextSize();

		mWebView.setBackgroundColor(Color.parseColor("#f0f0f0")); // 设置背景色

		mScrollView = (ObservableScrollView) v.findViewById(R.id.scrollview);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		mReload = v.findViewById(R.id.reload);
		mCommentList = (LinearLayout) v.findViewById(R.id.commentList);
		mCommentPanel = v.findViewById(R.id.commentpanel);
		mSendBtn = (ImageButton) v.findViewById(R.id.send);
		mEditText = (EditText) v.findViewById(R.id.edit_comment);
		mVoteBtn = (Button) v.findViewById(R.id.vote_btn);

		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The icon only reflects whether any text exists; the send handler still requires
				// more than one character.
				if (s.length() > 0) {
					// 可发送
					mSendBtn.setImageResource(R.drawable.send_comment_yes);
				} else {
					// 发送置灰
					mSendBtn.setImageResource(R.drawable.send_comment_no);
				}
			}
		});

		mCommentProgress = (ProgressBar) v.findViewById(R.id.comment_progress);
		mUserAva = (ImageView) v.findViewById(R.id.usericon);
		mRedictLoginBtn = v.findViewById(R.id.redictloginbtn);

		mRedictLoginBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HJAccountSDK.startLogin(mActivity);
			}
		});

		// common layout
		mCommentArea = v.findViewById(R.id.commentarea);

		mSendBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (!TextUtils.isEmpty(mUserId) && !TextUtils.isEmpty(mUserName)) {
					String comment = mEditText.getText().toString();
					// A single-character comment is silently ignored.
					if (comment.length() > 1) {
						send(comment, mUserId, mUserName);

						SendEventUtils.sendCommentEvent(mActivity, "文章评论", null, null);
					}
				}
			}
		});

		mVoteBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (!TextUtils.isEmpty(mUserId) && !TextUtils.isEmpty(mUserName)) {
					// A per-content flag in SharedPreferences stops repeat votes from this device;
					// without a login the tap does nothing.
					if (!hasVote()) {
						vote(mContentId, mUserId, mUserName);
					} else {
						Toast.makeText(mActivity, "已顶过", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		mReload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadContent();
			}
		});
		
		showTip(inflater);

		return v;
	}

	/**
	 * 顶
	 * 
	 * @param userName
	 * @param userID
	 */
	private void vote(int linkID, String userID, String userName) {

		// The caller passes mContentId as linkID, so both linkID and contentID carry the same id.
		RequestParams params = new RequestParams();
		params.put("userID", userID);
		params.put("userName", userName);
		params.put("langs", "en");
		params.put("linkID", String.valueOf(linkID));
		params.put("contentID", String.valueOf(mContentId));
		params.put("valCode", COM_VALCODE);

		asyncHttpClient.post(mActivity, ApiFactory.getApi(NewsManage.ADD_VOTE), params, new CompatHttpHandler() {

			@Override
			public void onSuccess(String content) {
				VoteEntity entity = AppGson.fromJson(content, VoteEntity.class);
				if (entity != null && entity.isSuccess()) {
					Log.w("onSuccess", "onSuccess" + entity.getValues());
					// New count is the server value plus the displayed count; e.g. the button
					// shows 12 and the server returns 1, giving 13.
					int num = Integer.parseInt(mVoteBtn.getText().toString());
					mVoteBtn.setText(String.valueOf(entity.getValues() + num));
					// The local vote flag is recorded only after the server reports success.
					setVote();
				} else {
					String errorMsg = "unknownEcxception";
					if (entity != null) {
						errorMsg = entity.getMessage();
					}
					onFailure(new Throwable(errorMsg), errorMsg);
				}
			}

			@Override
			public void onFailure(Throwable throwable, String errorStr) {
				onFail(throwable, errorStr);
			}
		});
	}

	/**
	 * 查看本地存储
	 * 
	 * @return
	 */
	private boolean hasVote() {
		// Private preferences file keyed by the content id as a string; a missing key means not
		// yet voted.
		SharedPreferences sp = mActivity.getSharedPreferences("Detail_Vote", 0);
		return sp.getBoolean(String.valueOf(mContentId), false);

	}

	/**
	 * 设置存储
	 */
	private void setVote() {
		SharedPreferences sp = mActivity.getSharedPreferences("Detail_Vote", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(String.valueOf(mContentId), true);
		// commit writes synchronously, so the flag exists before the next hasVote check.
		editor.commit();
	}

	/**
	 * 评论
	 * 
	 * @param comment
	 * @param userName
	 * @param userID
	 */
	private void send(String comment, String userID, String userName) {

		RequestParams params = new RequestParams();
		params.put("userID", userID);
		params.put("userName", userName);
		params.put("langs", "en");
		params.put("contentID", String.valueOf(mContentId));
		params.put("comment", comment);
		params.put("valCode", COM_VALCODE);

		asyncHttpClient.post(mActivity, ApiFactory.getApi(NewsManage.COMMENT_ADD), params, new CompatHttpHandler() {

			@Override
			public void onStart() {
				super.onStart();
				mCommentProgress.setVisibility(View.VISIBLE);
				mSendBtn.setVisibility(View.GONE);

				// The KeyListener is kept in the view tag and removed to block typing during the
				// request; onFinish restores it from the tag, so nothing else may use that tag in
				// between.
				mEditText.setTag(mEditText.getKeyListener());

				mEditText.setKeyListener(null);
				mEditText.setEnabled(false);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				mCommentProgress.setVisibility(View.GONE);
				mSendBtn.setVisibility(View.VISIBLE);
				mEditText.setKeyListener((KeyListener) mEditText.getTag());
				mEditText.setEnabled(true);

			}

			@Override
			public void onSuccess(String content) {
				ResultEntity entity = AppGson.fromJson(content, ResultEntity.class);
				// Success requires both the success flag and a true value from getValues.
				if (entity != null && entity.isSuccess() && entity.getValues()) {
					// Reloading the list shows the new comment; the input is cleared only on
					// success, so a failed comment stays editable.
					loadCommentList();
					mEditText.setText("");

					Toast toast = Toast.makeText(mActivity, "评论发布成功", 100);
					toast.show();
				} else {
					String errorMsg = "unknownEcxception";
					if (entity != null) {
						errorMsg = entity.getMessage();
					}
					onFailure(new Throwable(errorMsg), errorMsg);
				}
			}

			@Override
			public void onFailure(Throwable throwable, String errorStr) {
				onFail(throwable, errorStr);
			}
		});
	}

	public void displayWithHtml(Detail detail) {
		String content = detail.content;

		// 字体大小转换
		String fontSize = sTextSizeMap.get(mTextSize);
		String imageCachePath = ImageFile.getImageCacheDirPath(mActivity, String.valueOf(mContentId));
		// Template arguments in order: image cache directory, font size, title, subtitle and body
		// HTML.
		content = String.format(getTemplate(), imageCachePath, fontSize, detail.title, detail.subTitle, content);
		// With the asset base URL, relative references in the template resolve to files under
		// assets.
		mWebView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "utf-8", null);
		
		// Comments and votes are requested only once the article is being rendered.
		loadCommentList();
		loadVote();

	}

	private String getTemplate() {
		// The template is read from assets once and kept in a static field for all instances;
		// after an IOException it stays null and the next call tries again.
		if (TextUtils.isEmpty(sTemplate)) {
			String template = null;
			InputStream is = null;
			try {
				is = mActivity.getAssets().open("detail.html");
				template = IOUtils.toString(is);

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IOUtils.closeQuietly(is);
			}
			sTemplate = template;
		}
		return sTemplate;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		// Queries the collection row for this content id; only the row count is used.
		return new CursorLoader(mActivity, NewsManage.Collections.buildCollectionSingleUri(mContentId), new String[] { BaseColumns._ID, "ContentID" }, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		// Any matching row means the article is a favorite.
		setHasCollect(cursor.getCount() > 0);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
		setHasCollect(false);

	}

	
	/**
	 * Field initializers run at construction, but onCreateLoader touches views, so this loader
	 * must start after onCreateView, as in onActivityCreated.
	 */
	LoaderCallbacks<Detail> mContentLoadCallBack = new LoaderCallbacks<Detail>() {

		@Override
		public Loader<Detail> onCreateLoader(int key, Bundle params) {
			LoadContentStart();
			return new DetailLoader(mActivity, mContentId);
		}

		@Override
		public void onLoadFinished(Loader<Detail> loader, Detail data) {
			// Stored content renders at once; otherwise the article is fetched from the network
			// and saved.
			if (data.isSuccess()) {
				// Kept for sharing; onShareSelected does nothing until a successful load sets it.
				mDetail = data;
				displayWithHtml(data);
			} else {
				loadContent();
			}
		}

		@Override
		public void onLoaderReset(Loader<Detail> loader) {
		}
	};

	private void setHasCollect(boolean hasCollect) {
		// Menu updates are deferred until the menu exists; updateCollection ignores a null item.
		this.hasCollect = hasCollect;
		updateCollection();
	}

	private DetailLoader.Detail mDetail;

	/**
	 * 分享内容
	 */
	public void onShareSelected() {
		if (mDetail != null && mDetail.isSuccess()) {
			Intent it = new Intent(Intent.ACTION_SEND);
			// e.g. title "Tea" and id 42 put "Tea" into the text and 42 into the embedded share
			// link.
			it.putExtra(Intent.EXTRA_TEXT, String.format(SHARE_CONTENT, mDetail.title, String.valueOf(mContentId)));
			it.setType("text/plain");

			String link = String.format(SHARE_LINK, String.valueOf(mContentId));
			String wordType = "english";
			String category = "article";
			String platform = "other";
			
			SendEventUtils.sendShareEvent(mActivity, "文章分享（其他）", link, wordType, category, platform);
			
			startActivity(Intent.createChooser(it, getString(R.string.pleaseChooseShareWay)));
			
		}
	}

	/**
	 * Toggles the favorite by inserting or deleting the provider row, then restarts COLLECT_SINGLE
	 * so onLoadFinished updates hasCollect and the menu icon.
	 */
	public void onFavSelected() {
		LoaderManager lm = mActivity.getSupportLoaderManager();
		int action = 0;
		if (!hasCollect) {
			ContentValues value = new ContentValues();
			value.put("ContentID", mContentId);
			// Both columns carry the content id.
			value.put("ITEM_ID", mContentId);
			mActivity.getContentResolver().insert(NewsManage.Collections.buildAddCollection(), value);
			lm.restartLoader(NewsManage.COLLECT_SINGLE, null, this);
		} else {
			mActivity.getContentResolver().delete(NewsManage.Collections.buildRemoveCollection(mContentId), null, null);
			lm.restartLoader(NewsManage.COLLECT_SINGLE, null, this);
			// The event reports 0 for adding and 1 for removing a favorite.
			action = 1;
		}

		SendEventUtils.sendLikeEvent(mActivity, "文章收藏", action, "english", null);
	}


	public void onDestroy() {
		super.onDestroy();
		// Pending requests are cancelled with interruption so their callbacks do not touch views
		// after destroy.
		asyncHttpClient.cancelRequests(mActivity, true);
		mWebView.destroy();
		mJsInterface.cancelDownloading();
	}

	private void onFail(Throwable throwable, String errorStr) {
		if (getActivity() != null && TextUtils.isEmpty(errorStr)) {
			throwable.toString();
		}
	}

	@Override
	public void onPause() {
		// 停止通知
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mImageDownloadCompleteReceiver);
		super.onPause();
	}

	/**
	 * A finish event carries the remote URL and local cache key; a start event carries only the
	 * remote URL.
	 */
	private BroadcastReceiver mImageDownloadCompleteReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() == DOWNLOAD_IMAGE_FINISH_INTENT) {
				String remoteUrl = intent.getStringExtra("remote");
				String cacheKey = intent.getStringExtra("local");
				refreshImage(remoteUrl, cacheKey);
			} else if (intent.getAction() == DOWNLOAD_IMAGE_START_INTENT) {
				String remoteUrl = intent.getStringExtra("remote");
				onStartDownloadImg(remoteUrl);
			}
		}
	};

	/**
	 * One client per fragment, shared by every request here, so onDestroy can cancel them all by
	 * context.
	 */
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private boolean hasCollect = false;
	private boolean mLoadFinish= false;

	/***
	 * 刷新image
	 * 
	 * @param remoteUrl
	 * @param localUrl
	 */
	private void refreshImage(String remoteUrl, String localUrl) {
		// Calls the page function refreshImg with the remote URL and local key; failures are
		// caught and only printed.
		String refreshImageJs = String.format("javascript:refreshImg('%s','%s');", remoteUrl, localUrl);
		try {
			if (mWebView != null) {
				mWebView.loadUrl(refreshImageJs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 开始加载image
	 * 
	 * @param remoteUrl
	 */
	private void onStartDownloadImg(String remoteUrl) {
		// Calls the page function onStartDownloadImg so the page can mark that image as loading.
		String refreshImageJs = String.format("javascript:onStartDownloadImg('%s');", remoteUrl);
		try {
			if (mWebView != null) {
				mWebView.loadUrl(refreshImageJs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only between a finished page load and the next LoadContentStart.
	 */
	public boolean isLoadFinish() {
		return mLoadFinish;
	}
	
	/*********** fav ***********/
	private MenuItem mCollectItem = null;

	/**
	 * The collect item stays null until the menu exists, so this call applies whatever favorite
	 * state the loader has already reported.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.news_detail, menu);
		mCollectItem = menu.findItem(R.id.detail_menu_collect);
		updateCollection();
	}

	/**
	 * The icon and title switch between the favorited and not-favorited forms.
	 */
	private void updateCollection() {
		if (mCollectItem != null) {			
			if (hasCollect) {
				mCollectItem.setIcon(R.drawable.action_fav_yes);
				mCollectItem.setTitle("取消收藏");
			} else {
				mCollectItem.setIcon(R.drawable.action_fav_no);
				mCollectItem.setTitle("添加收藏");
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both items still fall through to the superclass call, which returns its default result.
		if (item.getItemId() == R.id.detail_menu_collect) {
			onFavSelected();
		} else if (item.getItemId() == R.id.detail_menu_share) {
			onShareSelected();
		}
		return super.onOptionsItemSelected(item);
	}

}
