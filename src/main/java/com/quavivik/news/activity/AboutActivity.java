/*
 * Shows the app's title and a version line built from BuildConfig, for example "Version 1.2" when
 * VERSION_NAME is "1.2". Its pause and resume events are also passed on to Utils.
 */
package com.quavivik.news.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quavivik.news.BuildConfig;
import com.quavivik.news.R;
import com.quavivik.news.activity.base.NewTitleActivity;
import com.quavivik.news.utils.Utils;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends NewTitleActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		setTitle("关于");
		((TextView) findViewById(R.id.about_version)).setText("Version " + BuildConfig.VERSION_NAME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each lifecycle step calls super before Utils, so Utils runs after the framework has
		// handled the transition.
		Utils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.onResume(this);
	}
}
