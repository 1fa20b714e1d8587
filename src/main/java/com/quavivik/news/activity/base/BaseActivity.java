package com.quavivik.news.activity.base;

import android.os.Bundle;
import android.view.View;

/**
 * A sliding base for screens that have no menu of their own: the menu behind is empty, and each screen
 * sets how far (if at all) it may be revealed.
 */
public class BaseActivity extends SlidingBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(new View(this));
	}
}
