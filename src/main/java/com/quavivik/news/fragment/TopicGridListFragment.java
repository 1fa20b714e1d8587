/*
 * Shows a pull-to-refresh grid of topics from a TopicEntity delivered by TopicLoader, with one of
 * three states: a progress empty view while loading, a fail empty view on a null or unsuccessful
 * result, or filled adapter data. needLoadFromNet links the refresh listener and onCreateLoader:
 * it is set true just before the restart, read when the loader is built, and cleared on finish or
 * reset. Tapping a cell opens ThemeListActivity with that topic's id and title.
 */
package com.quavivik.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quavivik.news.R;
import com.quavivik.news.fragment.adapter.TopicAdapter;
import com.quavivik.news.fragment.loader.TopicLoader;
import com.quavivik.news.model.TopicEntity;
import com.quavivik.news.old.activity.ThemeListActivity;
import com.quavivik.news.provider.NewsManage;

/**
 * Topic grid fed by the loader with id TOPIC_GRID_LIST. Pull-to-refresh restarts that same loader
 * with a network fetch.
 */
public class TopicGridListFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<TopicEntity> {
	private PullToRefreshGridView mGridView;
	private View mFailView, mProgressView;
	/**
	 * Read only in onCreateLoader, so the first initLoader hands TopicLoader false and only a pull
	 * refresh hands it true.
	 */
	private boolean needLoadFromNet = false;

	private TopicAdapter mAdapter;

	/**
	 * Runs for initLoader when no loader exists yet and for every restartLoader; switching to the
	 * progress view and hiding the fail view keeps a retry from still showing an earlier failure.
	 */
	@Override
	public Loader<TopicEntity> onCreateLoader(int index, Bundle bundle) {
		mGridView.setEmptyView(mProgressView);
		mFailView.setVisibility(View.GONE);
		return new TopicLoader(getActivity(), needLoadFromNet);
	}

	@Override
	public void onLoadFinished(Loader<TopicEntity> topicEntityLoader,
			TopicEntity entity) {
		// On failure the adapter is left as it was and only the empty view changes to the fail
		// view.
		if (entity == null || !entity.isSuccess()) {
			mGridView.setEmptyView(mFailView);
			mProgressView.setVisibility(View.GONE);
		} else {
			mAdapter.setEntity(entity);
			mAdapter.notifyDataSetChanged();
		}
		// Both outcomes clear the flag and stop the pull animation, so a later load without a pull
		// does not fetch from the network.
		needLoadFromNet = false;
		mGridView.onRefreshComplete();
	}

	@Override
	public void onLoaderReset(Loader<TopicEntity> topicEntityLoader) {
		// With a null entity the adapter count drops to 0, so the grid no longer reads data from
		// the reset loader.
		mAdapter.setEntity(null);
		mAdapter.notifyDataSetChanged();
		needLoadFromNet = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.topic_module_layout, container,
				false);
		mGridView = (PullToRefreshGridView) view.findViewById(R.id.topicGridView);
		mFailView = view.findViewById(R.id.failEmptyView);
		mProgressView = view.findViewById(R.id.progressEmptyView);

		mAdapter = new TopicAdapter(getActivity());
		mGridView.setAdapter(mAdapter);

		mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				LoaderManager fm = getActivity().getSupportLoaderManager();
				// pull-to-refresh forces the loader to fetch from the network
				needLoadFromNet = true;
				fm.restartLoader(NewsManage.TOPIC_GRID_LIST, null, TopicGridListFragment.this);
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// getItem indexes the current entity's value array by the tapped position.
				TopicEntity.EntityValue entityValue = mAdapter
						.getItem(position);
				Intent intent = new Intent(getActivity(),
						ThemeListActivity.class);
				intent.putExtra("topicID", entityValue.TopicID);
				intent.putExtra("topicTitle", entityValue.TopicTitle);
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loader lives in the activity's loader manager, not the fragment's. The restart in
		// onRefresh must use this same manager and id TOPIC_GRID_LIST.
		LoaderManager fm = getActivity().getSupportLoaderManager();
		fm.initLoader(NewsManage.TOPIC_GRID_LIST, null, this);
	}
}
