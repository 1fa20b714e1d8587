/*
 * Search screen: a titled activity whose only content is a SearchFragment placed in the shared
 * fragment container, with Utils called on pause and resume.
 */
package com.quavivik.news.activity;

import android.os.Bundle;

import com.quavivik.news.R;
import com.quavivik.news.activity.base.NewTitleActivity;
import com.quavivik.news.fragment.SearchFragment;
import com.quavivik.news.utils.Utils;

/**
 * 搜索
 */
public class SearchActivity extends NewTitleActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("搜索");
		setContentView(R.layout.fragment_container);

		// replace, not add, so a second onCreate swaps in a fresh fragment instead of stacking one
		// over the old.
		getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, new SearchFragment())
							.commit();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Utils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.onResume(this);
	}

}
