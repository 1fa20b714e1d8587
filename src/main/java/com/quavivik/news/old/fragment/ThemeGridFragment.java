/*
 * Shows topic rows from the local database as a grid that can be pulled in both directions.
 * setThemeGrid reads the dbAdapter cursor into a fresh topicList of at most 24 items and builds a
 * new adapter; when the table is empty it starts a download, and a successful download calls
 * setThemeGrid again. Pulling down downloads again, and pulling up runs loadMore to grow topicList
 * from the same cursor. Tapping a cell opens ThemeListActivity with the topic's id and title,
 * looked up by position in topicList, so the list and the adapter must stay in step.
 */
package com.quavivik.news.old.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quavivik.news.R;
import com.quavivik.news.old.activity.ThemeListActivity;
import com.quavivik.news.old.adapter.TopicGridAdapter;
import com.quavivik.news.old.news.asynctask.GetThemeRssAsyncTask;
import com.quavivik.news.old.news.entity.Topic;
import com.quavivik.news.old.news.util.DBAdapter;
import com.quavivik.news.old.news.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题网格：首次最多显示24项，上拉时再加载更多
 */
public class ThemeGridFragment extends BaseGridViewFragment implements PullToRefreshBase.OnRefreshListener2<GridView>{
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private TopicGridAdapter topicGridAdapter;
	private List<Topic> topicList;

	public ThemeGridFragment() {

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_theme_gridview, null);
		
		openDataBase();
		mPullRefreshGridView = (PullToRefreshGridView) rootView
				.findViewById(R.id.ptr_myprograms_grid);//列表（上拉）
		mPullRefreshGridView.setShowIndicator(false);
		mPullRefreshGridView.setEmptyView(null);
		// BOTH sends pulls to onPullDownToRefresh and onPullUpToRefresh of OnRefreshListener2.
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshGridView.setOnRefreshListener(this);
		mPullRefreshGridView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));

		// 设置顶部刷新
		ILoadingLayout pullFromStartLoadingLayout = mPullRefreshGridView
				.getLoadingLayoutProxy(true, false);
		pullFromStartLoadingLayout.setPullLabel(getStr(R.string.pull_down_PullLabel));
		pullFromStartLoadingLayout.setRefreshingLabel(getStr(R.string.pull_down_RefreshingLabel));
		pullFromStartLoadingLayout.setReleaseLabel(getStr(R.string.pull_down_ReleaseLabel));

		// 设置底部加载
		ILoadingLayout pullFromEndLoadingLayout = mPullRefreshGridView
				.getLoadingLayoutProxy(false, true);
		pullFromEndLoadingLayout.setPullLabel(getStr(R.string.pull_up_PullLabel));
		pullFromEndLoadingLayout.setRefreshingLabel(getStr(R.string.pull_up_RefreshingLabel));
		pullFromEndLoadingLayout.setReleaseLabel(getStr(R.string.pull_up_ReleaseLabel));
		mGridView = mPullRefreshGridView.getRefreshableView();//GridView
		// Fills the grid from the database before the view is returned, downloading first if there
		// are no rows.
		setThemeGrid();
		
		return rootView;
	}
	/***
	 * 更新”专题“的信息
	 */
	private void refreshThemeGrid() {
		// Without a network only a toast is shown and the indicator is closed; otherwise
		// GetRssThread finishes the refresh in onPostExecute.
		if (Utils.networkIsAvailable(getActivity())) {
			GetRssThread grt = new GetRssThread(dbAdapter);
			grt.execute();
		} else {
			longToast(R.string.NetWorkUnavailable);
			mPullRefreshGridView.onRefreshComplete();
		}return;
	}
	
	
	/**
	 * 设置GridItem
	 */
	private void setThemeGrid() {
		Cursor mCursor = dbAdapter.getTopicItems();
		// startManagingCursor ties the cursor to the activity lifecycle, so it is not closed here.
		getActivity().startManagingCursor(mCursor);
		// A new list replaces the old one, so a rebuild after a download discards items that
		// loadMore added.
		topicList = new ArrayList<Topic>();
		// For an empty table it downloads, and GetRssThread calls back into this method if rows
		// arrived.
		if (mCursor == null || mCursor.getCount() == 0) {//本地无数据
			///更新信息
			refreshThemeGrid();
		} else {
			int len = mCursor.getCount();
			// Both branches build the same Topic fields and differ only in row count, which is
			// min(len, 24). Example: 10 rows give 10 cells, and 40 rows give 24.
			if(len<=24){
			
			for (int i = 0; i < len; i++) {
				mCursor.moveToPosition(i);
				Topic topic = new Topic();
				topic.setTopicID(mCursor.getInt(mCursor.getColumnIndex("TopicID")));
				topic.setTopicTitle(mCursor.getString(mCursor.getColumnIndex("TopicTitle")));
				topic.setIconUrl(mCursor.getString(mCursor.getColumnIndex("IconUrl")));
				topic.setIsActive(mCursor.getInt(mCursor.getColumnIndex("IsActive")) == 1 ? true : false);
				topic.setDateAdded(mCursor.getString(mCursor.getColumnIndex("DateAdded")));
				topic.setArticleCount(mCursor.getInt(mCursor.getColumnIndex("ArticleCount")));
				topic.setType(mCursor.getInt(mCursor.getColumnIndex("Type")));
				topic.setLangs(mCursor.getString(mCursor.getColumnIndex("Langs")));
				topic.setAlias(mCursor.getString(mCursor.getColumnIndex("Alias")));
				topicList.add(topic);
			}
			mGridView.setOnItemClickListener(onProClick); 
			topicGridAdapter = new TopicGridAdapter(getActivity(),topicList,mGridView);
			mGridView.setAdapter(topicGridAdapter);
			}else{
				int len_temp = 24;
				for (int i = 0; i < len_temp; i++) {
					mCursor.moveToPosition(i);
					Topic topic = new Topic();
					topic.setTopicID(mCursor.getInt(mCursor.getColumnIndex("TopicID")));
					topic.setTopicTitle(mCursor.getString(mCursor.getColumnIndex("TopicTitle")));
					topic.setIconUrl(mCursor.getString(mCursor.getColumnIndex("IconUrl")));
					topic.setIsActive(mCursor.getInt(mCursor.getColumnIndex("IsActive")) == 1 ? true : false);
					topic.setDateAdded(mCursor.getString(mCursor.getColumnIndex("DateAdded")));
					topic.setArticleCount(mCursor.getInt(mCursor.getColumnIndex("ArticleCount")));
					topic.setType(mCursor.getInt(mCursor.getColumnIndex("Type")));
					topic.setLangs(mCursor.getString(mCursor.getColumnIndex("Langs")));
					topic.setAlias(mCursor.getString(mCursor.getColumnIndex("Alias")));
					topicList.add(topic);
				}
				mGridView.setOnItemClickListener(onProClick);
				topicGridAdapter = new TopicGridAdapter(getActivity(),topicList,mGridView);
				mGridView.setAdapter(topicGridAdapter);
			}
		}
	}
	
	
	//用于点击显示专题对应的文章列表
	private AdapterView.OnItemClickListener onProClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// position indexes topicList directly; this is valid because the adapter was built
			// from this same list.
			int topicID = topicList.get(position).getTopicID();
			String topicTitle = topicList.get(position).getTopicTitle();
			Intent intent = null;
				intent = new Intent(getActivity(), ThemeListActivity.class);
				intent.putExtra("topicID", topicID);
				intent.putExtra("topicTitle", topicTitle);
			startActivity(intent);
		}
	};
	
	//获取字符串的方法
	protected String getStr(int resId) {
		return getActivity().getText(resId).toString();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private class GetRssThread extends GetThemeRssAsyncTask{

		public GetRssThread(DBAdapter dbAdapter) {
			super(dbAdapter);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// -1 means the network was unavailable, 0 means no data, and any positive count
			// rebuilds the grid from the database; in every case the pull indicator closes.
			if (result != -1) {
				if (result > 0) {
					setThemeGrid();
				} else {
					longToast(R.string.noAvailableData);
				}
			} else {
				longToast(R.string.NetWorkUnavailable);
			}
			mPullRefreshGridView.onRefreshComplete();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
	}
	
	/**
	 * 上拉时每次再追加最多24项
	 */
	private void loadMore(){
		Cursor mCursor = dbAdapter.getTopicItems();
		getActivity().startManagingCursor(mCursor);
		int listIsHasValue = 0; 
		if(topicList!=null){
			listIsHasValue = topicList.size();
		}
		// If the cursor has fewer rows than the list already holds, len is 0 and the whole block
		// is skipped.
		int len = mCursor.getCount()>=listIsHasValue?mCursor.getCount():0;
		if(len>0){
			int minintCount = 24;
			int j = 0;
			// 从末项开始重新读取并插在末项之前，循环结束后移除原末项
			for(int i = topicList.size()-1;i<len;i++){
				if(j<minintCount){
					mCursor.moveToPosition(i);
					Topic topic = new Topic();
					topic.setTopicID(mCursor.getInt(mCursor.getColumnIndex("TopicID")));
					topic.setTopicTitle(mCursor.getString(mCursor.getColumnIndex("TopicTitle")));
					topic.setIconUrl(mCursor.getString(mCursor.getColumnIndex("IconUrl")));
					topic.setIsActive(mCursor.getInt(mCursor.getColumnIndex("IsActive")) == 1 ? true : false);
					topic.setDateAdded(mCursor.getString(mCursor.getColumnIndex("DateAdded")));
					topic.setArticleCount(mCursor.getInt(mCursor.getColumnIndex("ArticleCount")));
					topic.setType(mCursor.getInt(mCursor.getColumnIndex("Type")));
					topic.setLangs(mCursor.getString(mCursor.getColumnIndex("Langs")));
					topic.setAlias(mCursor.getString(mCursor.getColumnIndex("Alias")));
					topicList.add(topicList.size()-1,topic);
					j++;
				}else{
					break;
				}
			}
			// Removes the original last item, since its row was read again on the first pass of
			// the loop.
			topicList.remove(topicList.size()-1);
			// Refreshes the existing adapter in place rather than building a new one as
			// setThemeGrid does.
			topicGridAdapter.notifyDataSetChanged();
			mPullRefreshGridView.onRefreshComplete();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		refreshThemeGrid();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		loadMore();
	}
	
}
