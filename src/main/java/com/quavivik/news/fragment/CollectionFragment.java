/*
 * Lists the articles saved in the provider's collection table, newest first. A CursorLoader reads
 * the list, and each result cursor is swapped into a NewsAdapter. onResume restarts the loader so
 * the list is read again each time. A tap opens DetailActivity with the row's content id and type.
 * A long press asks for confirmation, deletes the row through the provider, and restarts the
 * loader to show the change.
 */
package com.quavivik.news.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavivik.news.R;
import com.quavivik.news.activity.DetailActivity;
import com.quavivik.news.fragment.adapter.NewsAdapter;
import com.quavivik.news.provider.NewsManage;
import com.quavivik.news.utils.AnimUtils;

/**
 * The favourites kept in the provider's collection table. A tap opens the article; a long press
 * removes it from the collection. The list is read again each time the screen shows, so an
 * article collected or removed in the detail screen shows here on return.
 */
public class CollectionFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * The same id is used by onResume and by the delete handler, so each restart replaces this
	 * fragment's one loader instead of adding a second.
	 */
	private static final int COLLECTION_LOADER = 203;

	private NewsAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.collection_layout, container, false);
		ListView listView = (ListView) root.findViewById(R.id.collection_list);
		listView.setEmptyView(root.findViewById(R.id.collection_empty));
		// The adapter starts with no cursor and gets rows only in onLoadFinished, so until then
		// the list shows its empty view.
		mAdapter = new NewsAdapter(getActivity(), null);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Cursor cursor = (Cursor) mAdapter.getItem(position);
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				intent.putExtra("contentId", mAdapter.getContentId(cursor));
				intent.putExtra("type", mAdapter.getType(cursor));
				AnimUtils.pushLeftInActivity(getActivity(), intent);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The id is read from the cursor when the press happens, because the dialog
				// outlives the gesture and the cursor's position can move before the button is
				// chosen.
				final int contentId = mAdapter.getContentId((Cursor) mAdapter.getItem(position));
				new AlertDialog.Builder(getActivity()).setMessage("取消收藏这篇文章？")
						.setPositiveButton("取消收藏", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								getActivity().getContentResolver().delete(
										NewsManage.Collections.buildRemoveCollection(contentId), null, null);
								// The CursorLoader here is not told to watch for changes, so the
								// loader is restarted to read the table again after the delete.
								getLoaderManager().restartLoader(COLLECTION_LOADER, null, CollectionFragment.this);
							}
						}).setNegativeButton("返回", null).show();
				return true;
			}
		});
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarting on every resume rereads the table, so changes made on the detail screen
		// appear when the user comes back.
		getLoaderManager().restartLoader(COLLECTION_LOADER, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Uses the provider's visible info columns and orders rows by LastUpdateTime descending,
		// so the most recently updated articles come first.
		return new CursorLoader(getActivity(), NewsManage.Collections.buildCollectionListUri(),
				NewsManage.sInfoListVisableColumn, null, null, "LastUpdateTime DESC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		mAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Removes the cursor from the adapter before the loader closes it, so the list never reads
		// a closed cursor.
		mAdapter.swapCursor(null);
	}
}
