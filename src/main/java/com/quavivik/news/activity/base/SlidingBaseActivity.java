/*
 * Hosts every screen inside a SlidingMenu. onCreate creates the menu, and the setContentView
 * overloads plus setBehindContentView place views in its front and back layers. The first of those
 * calls, or onPostCreate, attaches the menu as the window's real content. Subclasses must call
 * super.onCreate before setting any content, because the menu does not exist until then.
 */
package com.quavivik.news.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.news.slidingmenu.SlidingMenu;

/**
 * A FragmentActivity whose content lies in a SlidingMenu: setContentView gives the view above,
 * setBehindContentView the menu behind it. Back closes an open menu.
 */
public class SlidingBaseActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;
	/**
	 * Ensures the SlidingMenu is given to the window once, however many content or menu views are
	 * set.
	 */
	private boolean mAttached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The menu is created here, so any setContentView made before super.onCreate would find it
		// null.
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Attaching here covers screens that never set any content, so the window still shows the
		// menu.
		attach();
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The view goes into the menu's front layer, and attach then installs the menu itself
		// through the superclass method, so no call loops back here.
		mSlidingMenu.setContent(view);
		attach();
	}

	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	public void setBehindContentView(View view) {
		mSlidingMenu.setMenu(view);
		attach();
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/** Opens the menu, or closes the open one. */
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back only closes an open menu and is consumed; with the menu closed it goes to the
		// normal handling, which usually finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.showContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Uses super.setContentView because the overrides above would put the menu inside itself.
	 */
	private void attach() {
		if (!mAttached) {
			mAttached = true;
			super.setContentView(mSlidingMenu);
		}
	}
}
