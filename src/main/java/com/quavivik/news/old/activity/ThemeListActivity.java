/*
 * Shows the news list for one topic, whose id comes from the launching intent's "topicID" extra,
 * in a pull-to-refresh list. onCreate opens the database, sets up the list and starts a first
 * load. Pulling down repeats that load with the current time, and pulling up asks for more using
 * the last item's update time. Both loads run as subclasses of GetListByTopicAsyncTask. Their
 * onPostExecute either replaces newsEntityList and the adapter, or appends to the list, and drops
 * results tagged with a category other than currentTopicID. Tapping a row opens DetailActivity
 * with that entry's content id.
 */
package com.quavivik.news.old.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivik.news.R;
import com.quavivik.news.activity.DetailActivity;
import com.quavivik.news.activity.base.BaseActivity;
import com.quavivik.news.old.adapter.ThemeContentListAdapter;
import com.quavivik.news.old.news.asynctask.GetListByTopicAsyncTask;
import com.quavivik.news.old.news.entity.CateIdAndListDataHolder;
import com.quavivik.news.old.news.entity.NewsEntity;
import com.quavivik.news.old.news.util.DBAdapter;
import com.quavivik.news.old.news.util.DataProcessing;
import com.quavivik.news.old.news.util.Utils;
import com.quavivik.news.provider.NewsManage;
import com.quavivik.news.slidingmenu.SlidingMenu;
import com.quavivik.news.utils.SendEventUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题对应的新闻列表。
 */
public class ThemeListActivity extends BaseActivity {

	/** 顶部返回按钮*/
	private ImageButton button_back;
	/**
	 * Opened in onCreate and closed in onDestroy; closeDataBase calls close without a null check,
	 * so openDataBase must have run first.
	 */
	protected DBAdapter dbAdapter;
	protected PullToRefreshListView mPullRefreshListView = null;
	/**
	 * The ListView wrapped inside mPullRefreshListView. It stays null until
	 * initPullRefreshListView runs, so onCreate must call that before attaching the item click
	 * listener.
	 */
	protected ListView pullToRefreshListView = null;
	/**主题对应的所有新闻*/
	private List<NewsEntity> newsEntityList;
	/**
	 * Recreated on every full load that returns items. The load-more path only calls
	 * notifyDataSetChanged on it, so it is null until a first load has succeeded.
	 */
	private ThemeContentListAdapter themeContentListAdapter;
	/**进度条*/
	private ProgressBar progressBar;
	/**当前的主题id*/
	private int currentTopicID = 0;
	
	/**
	 * Mode.BOTH turns on both ends: pulling down refreshes and pulling up loads more. Each end
	 * gets its own labels for the pull, refreshing and release states.
	 */
	protected void initPullRefreshListView(){
		// 不显示刷新指示器
		mPullRefreshListView.setShowIndicator(false);
		// 设置mPullRefreshListView模式
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置mPullRefreshListView下拉相关操作
		ILoadingLayout startLabels = mPullRefreshListView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.pull_down_PullLabel));
		startLabels.setRefreshingLabel(getString(R.string.pull_down_RefreshingLabel));
		startLabels.setReleaseLabel(getString(R.string.pull_down_ReleaseLabel));

		// 设置mPullRefreshListView上拉相关操作
		ILoadingLayout endLabels = mPullRefreshListView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.pull_up_PullLabel));
		endLabels.setRefreshingLabel(getString(R.string.pull_up_RefreshingLabel));
		endLabels.setReleaseLabel(getString(R.string.pull_up_ReleaseLabel));

		// 设置mPullRefreshListView刷新监听
		mPullRefreshListView.setOnRefreshListener(pullRefreshListener);

		pullToRefreshListView = mPullRefreshListView.getRefreshableView();
		// 使listview条目可以获取焦点
		pullToRefreshListView.setItemsCanFocus(true);
		// A cache color hint of 0 is transparent, so the list is not painted with a solid colour
		// while it scrolls.
		pullToRefreshListView.setCacheColorHint(0);
		// 设置条目选中样式
		pullToRefreshListView.setSelector(R.drawable.listview_fragment_item_selector);
		// 设置分割线
		pullToRefreshListView.setDivider(getResources().getDrawable(R.drawable.line));
        // 显示下拉刷新
        mPullRefreshListView.setRefreshing();
	}

	
	private PullToRefreshBase.OnRefreshListener2<ListView> pullRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {//下拉刷新
			refreshThemeContentList();
		}
		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {//上拉刷新
			// Nothing has loaded yet, so there is no last item to page from; the spinner is just
			// stopped.
			if (newsEntityList == null) {
				mPullRefreshListView.onRefreshComplete();
				return;
			}
			GetMoreListByTopicThread moreTask = new GetMoreListByTopicThread();
			//最后一条数据的更新时间。
			String time = newsEntityList.get(newsEntityList.size() - 1).getLastUpdateTime();
			moreTask.execute(new String[] { time, Integer.toString(currentTopicID) });
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme);
		//获得当前主题id
		currentTopicID = this.getIntent().getIntExtra("topicID", 0);
		// Logs a click event labelled with the "topicTitle" extra; the title is not used anywhere
		// else in this screen.
		SendEventUtils.sendEvent(this,"主题" + "click",this.getIntent().getStringExtra("topicTitle"));
		// 打开数据库
		openDataBase();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		mPullRefreshListView.setEmptyView(null);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		initPullRefreshListView();
		
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				 //详情新闻页面
		       Intent in = new Intent(ThemeListActivity.this,DetailActivity.class);				  		          
		       // The position is shifted down by one before indexing newsEntityList, so row 1
		       // shows entry 0. This relies on a list having already loaded.
		       in.putExtra("contentId", (int) newsEntityList.get(position-1).getContentID());		       
		       in.putExtra("type", NewsManage.INFO_OTHERS);
		       startActivity(in);
            }
        });
		//获得按钮
		button_back = (ImageButton)findViewById(R.id.theme_button_back);
		button_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {		
		    	finish();
			}					
		});
		// Starts the first load directly; when offline, this path also hides the progress bar at
		// once.
		refreshThemeContentList();		
		hideSlidingMenu();
	}
	
    /**
     * A behind width of 0 and TOUCHMODE_NONE keep the inherited sliding menu from being revealed
     * on this screen. Nothing is done when the base activity has no menu.
     */
    private void hideSlidingMenu() {
        SlidingMenu mSlidingMenu = getSlidingMenu();
        if (mSlidingMenu != null) {
            //滑动的最大距离
            mSlidingMenu.setBehindWidth(0);
            //有效响应滑动区域
            mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
    }
	
	/**
	 * Checks the network before starting the task, so that offline the spinner stops and a toast
	 * appears without waiting for a request.
	 */
	private void refreshThemeContentList() {
		if (Utils.networkIsAvailable(this)) {
			GetListByTopicThread listTask = new GetListByTopicThread();
			listTask.execute(new String[] { DataProcessing.getStrTime1(), Integer.toString(currentTopicID) });
		} else {
			shortToast(R.string.NetWorkUnavailable);
			mPullRefreshListView.onRefreshComplete();
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// 关闭数据库
		closeDataBase();
		super.onDestroy();
	}
	
	protected void openDataBase() {
       	dbAdapter = new DBAdapter(this);
		dbAdapter.open();
	}
    /**
     * 关闭数据库
     */
	protected void closeDataBase() {
		dbAdapter.close();
	}	
    /**
     * 返回键等同于点击返回按钮
     */	 
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled: it clicks the back button, which finishes the
        // activity. Repeats from a held key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			button_back.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	//异步得到最新列表
	private class GetListByTopicThread extends GetListByTopicAsyncTask {
		@Override
		protected void onPreExecute() {

		}
		@Override
		protected void onPostExecute(CateIdAndListDataHolder result) {
			// A null result is treated as a network failure.
			if (result == null) {
               shortToast(R.string.NetWorkUnavailable);
               mPullRefreshListView.onRefreshComplete();
               progressBar.setVisibility(View.GONE);
			} else {
				// Only results for the current topic are applied. Items are copied into a fresh
				// list and a new adapter is set, replacing whatever was shown. An empty result
				// keeps the old list and only shows a toast.
				if (result != null && result.getCateID() == currentTopicID) {
					int len = result.getNewsList().size();
					if (len > 0) {
						newsEntityList = new ArrayList<NewsEntity>();
						for (int i = 0; i < len; i++) {
							newsEntityList.add(result.getNewsList().get(i));
						}
						themeContentListAdapter = new ThemeContentListAdapter(ThemeListActivity.this, newsEntityList);
						pullToRefreshListView.setAdapter(themeContentListAdapter);
					} else {												    
						shortToast(R.string.noAvailableData);
					}
					mPullRefreshListView.onRefreshComplete();
					progressBar.setVisibility(View.GONE);

				}
			}
		}
	}
	//异步得到加载更多列表
	private class GetMoreListByTopicThread extends GetListByTopicAsyncTask {
		@Override
		protected void onPostExecute(CateIdAndListDataHolder result) {
			super.onPostExecute(result);
			// The spinner is stopped before the result is inspected, so every outcome ends the
			// pull-up state.
			mPullRefreshListView.onRefreshComplete();
			if(result == null){
                shortToast(R.string.NetWorkUnavailable);
			}else{
				if(result != null && result.getCateID() == currentTopicID){
					int len = result.getNewsList().size();
					if(len > 0){
						for(int i=0; i<len; i++){
							// New entries go after the existing ones; notifyDataSetChanged then
							// redraws the list with the longer data.
							newsEntityList.add(result.getNewsList().get(i));
						}
					    themeContentListAdapter.notifyDataSetChanged();
					}else{
						shortToast(R.string.noAvailableData);
					}
				}
			}
		}
	}

	private void shortToast(int msgId) {
		Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
	}
}
