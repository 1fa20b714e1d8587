/*
 * Settings screen: sets the title, fills the shared container layout with a SettingFragment, and
 * calls Utils on pause and resume, in the same way as the search screen.
 */
package com.quavivik.news.activity;

import android.os.Bundle;

import com.quavivik.news.R;
import com.quavivik.news.activity.base.NewTitleActivity;
import com.quavivik.news.fragment.SettingFragment;
import com.quavivik.news.utils.Utils;

public class SettingActivity extends NewTitleActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fragment_container);
		setTitle("设置");
		
		// The container id comes from fragment_container, so setContentView has to run before this
		// transaction.
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.content_frame, new SettingFragment())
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
