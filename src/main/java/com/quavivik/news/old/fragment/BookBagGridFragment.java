/*
 * Shows the locally stored books in a pull-to-refresh grid, with a sliding tip line that carries a
 * day counter kept in preferences. onCreateView builds the views; then onActivityCreated wires the
 * click listener, loads books from the database into a new adapter, updates the counter and
 * registers a receiver, and refreshData repeats those four steps. A pull, or a connectivity change
 * with an available network, starts GetBooksTask, and the "DATA.HAS.FRESHED" broadcast reloads the
 * grid and closes the pull indicator. A tap on a book passes login and counter checks before
 * BookUtil.performClick handles it.
 */
package com.quavivik.news.old.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quavivik.news.R;
import com.quavivik.news.activity.MainActivity;
import com.quavivik.news.old.news.entity.book.Book;
import com.quavivik.news.old.news.util.book.BookItemAdapter;
import com.quavivik.news.old.news.util.book.BookUtil;
import com.quavivik.news.old.news.util.book.DateUtil;
import com.quavivik.news.old.news.util.book.DialogUtil;
import com.quavivik.news.old.news.util.book.GetBooksTask;
import com.quavivik.news.old.news.util.book.PrefsUtil;
import com.quavivik.news.old.news.util.book.StringUtil;
import com.quavivik.news.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.Date;
import java.util.List;

public class BookBagGridFragment extends BaseGridViewFragment implements
		PullToRefreshBase.OnRefreshListener<GridView> {
	private List<Book> books;
	private BookItemAdapter adapter;
	private GridView gv;
	private TextView tipText;
	/**
	 * The last tapped book and its cell view are kept here so that performClick can run again
	 * later from onActivityResult, after a login.
	 */
	protected Book book;
	protected View clickedView;
	private Runnable animCallback;
	private NetworkInfo info;
	/**
	 * Registered in onActivityCreated and unregistered in onDestroy; this one instance handles
	 * both actions it listens for.
	 */
	private MyReceiver br;
	// 添加下拉刷新功能
	private PullToRefreshGridView mPullRefreshGridView;
	private DismissTipTask dismissTipTask;
	/**
	 * Day counter that updatePrefCount loads and advances; performClick compares it with a book's
	 * limit.
	 */
	private int count;
	private TranslateAnimation tanim;
	
	public BookBagGridFragment() {

	}

	// 保存接着下载后能动态刷新
	public void refreshData() {
		// Same sequence as onActivityCreated, so each call rebuilds the adapter from the database
		// and may advance the day counter again if the stored date has passed.
		setListener();
		getViewData();
		inflateView();
		updatePrefCount();
	}

	public void refrshAll() {
		if (hasInternet()) {
			// When a fetch starts, the pull indicator stays open until the receiver gets
			// "DATA.HAS.FRESHED"; without a connection it shows an image toast and closes the
			// indicator here.
			new GetBooksTask(getActivity(), true).execute();
		} else {
			shortImgToast(gv);
			mPullRefreshGridView.onRefreshComplete();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onActivityCreated.
		getActivity().unregisterReceiver(br);
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if any other activity hosts this fragment; the host
		// keeps this reference.
		MainActivity act = (MainActivity) getActivity();
		act.setBagGridFragment(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_bookbage_gridview, null);
		openDataBase();
		// 设置阅读宝盒也支持下拉刷新
		mPullRefreshGridView = (PullToRefreshGridView) rootView
				.findViewById(R.id.ptr_myprograms_grid);// 列表（上拉）
		// No mode is set, so the pull direction follows the library default, but labels are still
		// set for both ends below.
		mPullRefreshGridView.setShowIndicator(false);
		mPullRefreshGridView.setEmptyView(null);
		mPullRefreshGridView.setOnRefreshListener(this);
		// Pauses image loading while the grid scrolls and while it flings.
		mPullRefreshGridView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));

		// 设置顶部刷新
		ILoadingLayout pullFromStartLoadingLayout = mPullRefreshGridView
				.getLoadingLayoutProxy(true, false);
		pullFromStartLoadingLayout
				.setPullLabel(getStr(R.string.pull_down_PullLabel));
		pullFromStartLoadingLayout
				.setRefreshingLabel(getStr(R.string.pull_down_RefreshingLabel));
		pullFromStartLoadingLayout
				.setReleaseLabel(getStr(R.string.pull_down_ReleaseLabel));

		// 设置底部加载
		ILoadingLayout pullFromEndLoadingLayout = mPullRefreshGridView
				.getLoadingLayoutProxy(false, true);
		pullFromEndLoadingLayout.setPullLabel(getStr(R.string.pull_up_PullLabel));
		pullFromEndLoadingLayout
				.setRefreshingLabel(getStr(R.string.pull_up_RefreshingLabel));
		pullFromEndLoadingLayout
				.setReleaseLabel(getStr(R.string.pull_up_ReleaseLabel));
		// gv is the inner GridView; setListener and inflateView dereference it, so they can only
		// run after this method.
		gv = mPullRefreshGridView.getRefreshableView();
		tipText = (TextView) rootView.findViewById(R.id.tv_book_prompt);
		return rootView;
	}

	protected String getStr(int resId) {
		return getActivity().getText(resId).toString();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These steps need gv and tipText from onCreateView, which runs earlier in the fragment
		// lifecycle.
		setListener();
		getViewData();
		inflateView();
		updatePrefCount();
		br = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("DATA.HAS.FRESHED");
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		getActivity().registerReceiver(br, intentFilter);

	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		refrshAll();
	}

	public void showTip() {
		Animation mAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_in_from_top);
		// The tip stays visible until DismissTipTask ends its four-second wait or dismissTip
		// cancels it.
		tipText.startAnimation(mAnimation);
		tipText.setVisibility(View.VISIBLE);
		dismissTipTask = new DismissTipTask();
		dismissTipTask.execute();
	}

	public void dismissTip() {
		// Does nothing if showTip was never called; cancelling stops the pending slide-out, so the
		// tip is hidden at once with no animation.
		if (dismissTipTask != null) {
			dismissTipTask.cancel(true);
			tipText.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				book = (Book) parent.getItemAtPosition(position);
				clickedView = view;
				// An undownloaded book in position 3 or later needs a signed-in user; positions 0
				// to 2 skip the login check. The login dialog's listener is empty, so choosing it
				// does nothing here.
				if (book.getStatus().equals(Book.Status.unDownload) && position > 2) {
					if (StringUtil.isBlank(getUserId())) {
						DialogUtil.showNeedLogin(getActivityContext(),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
					} else {
						performClick();
					}
				} else {
					performClick();
				}
			}
		});
	}

	private void performClick() {
		if (book != null) {
			// Integer.parseInt throws NumberFormatException if the limit is not a whole number.
			// Example: count 3 with limit "5" shows the note dialog, while count 5 opens the book.
			if (count >= Integer.parseInt(book.getLimit())) {
				BookUtil.performClick(book, clickedView);
			} else {
				DialogUtil.showNote(getActivityContext(), book, count);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 20 resumes the stored tap after a login screen; if the user is still not
		// logged in, the method returns before super.onActivityResult is called.
		if (requestCode == 20) {
			if (!hasLogin()) {
				longToast(getString(R.string.needlogin));
				return;
			} else {
				performClick();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getViewData() {
		// The return value is ignored; the call is made only for its effect inside BookUtil.
		BookUtil.getBookDownloadDir(getActivityContext());
		books = BookUtil.getBooksFromDB(getActivityContext());
		adapter = new BookItemAdapter(books, getActivityContext());
	}

	private void inflateView() {
		gv.setAdapter(adapter);
	}

	/**
	 * 按天累加计数并保存，更新提示文字
	 */
	private void updatePrefCount(){
		Date prefsDate = DateUtil.getDate(PrefsUtil.getString(getActivityContext(), "date"));
		count = PrefsUtil.getInt(getActivityContext(), "count");
		// A stored count of -1 is treated as first use: the counter starts at 1 and today's date
		// is saved.
		if(count==-1){
			count = 1;
			PrefsUtil.saveInt(getActivityContext(), "count", count);
			PrefsUtil.saveString(getActivityContext(), "date", DateUtil.getSystemDateString());
		}
		
		// Adds one per call when the stored date is earlier than today, however many days have
		// passed. Example: a count of 5 saved three days ago becomes 6, and today's date replaces
		// the stored one, so later calls today leave it at 6.
		if(prefsDate!=null&&prefsDate.before(DateUtil.getSystemDate())){
			count ++;
			PrefsUtil.saveInt(getActivityContext(), "count", count);
			PrefsUtil.saveString(getActivityContext(), "date", DateUtil.getSystemDateString());
		}
		
		String line_one = String.format(
				getString(R.string.book_bag_prompt), count);
		//广告语句
		if(!TimeUtils.compareTime(TimeUtils.getNowTime(), "2013-10-01 00:00", 0)){
			String line_two = "\n庆V5.0隆重上线，宝盒免激活大放送";
			line_one = line_one + line_two;
		}
		tipText.setText(line_one);
	}

	private Context getActivityContext() {
		return getActivity();
	}

	/**
	 * Waits four seconds off the main thread, then slides the tip out on the main thread; the
	 * getActivity check skips the animation once the fragment is detached. An interruption from
	 * cancel(true) is only printed, and a cancelled task never reaches onPostExecute.
	 */
	class DismissTipTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(4000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (getActivity() != null) {
				Animation mAnimation = AnimationUtils.loadAnimation(getActivity(),
						R.anim.slide_out_to_top);
				tipText.startAnimation(mAnimation);
				tipText.setVisibility(View.GONE);
			}
		}
	}

	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A connectivity change without an available active network is ignored; with one, the
			// books are fetched again.
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				info = manager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					refrshAll();
				} 
			} else if (intent.getAction().equals("DATA.HAS.FRESHED")) {
				// Reloads the grid and closes the pull indicator that refrshAll left open.
				refreshData();
				mPullRefreshGridView.onRefreshComplete();
			}
		}
	}
}
