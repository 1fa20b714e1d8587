/*
 * Supplies the main screen's three pager pages and their tab titles. TITLES sets both the page
 * count and the labels. The order of the cases in getItem must match the order of TITLES.
 */
package com.quavivik.news.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quavivik.news.fragment.InfoFragment;
import com.quavivik.news.fragment.TopicGridListFragment;
import com.quavivik.news.old.fragment.BookBagGridFragment;

/**
 * The main screen's pages: the news of the chosen category, the book box (tab 1) and the topics.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

	private static final String[] TITLES = { "资讯", "阅读宝盒", "专题" };

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when a page's fragment is not already held by the
		// FragmentManager, so each call builds a new fragment; any position past 1 gets the topics
		// page.
		switch (position) {
		case 0:
			return new InfoFragment();
		case 1:
			return new BookBagGridFragment();
		default:
			return new TopicGridListFragment();
		}
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions are limited to 0–2 by getCount, so the array index stays in range.
		return TITLES[position];
	}
}
