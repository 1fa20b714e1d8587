/*
 * Supplies a ViewPager with one page per tab of an Article. Each page is a new ScrollView around a
 * padded TextView holding that tab's content. It is added to the container on creation and removed
 * when destroyed. The page view itself is the key object.
 */
package com.quavivik.news.old.news.util.book;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavivik.news.old.news.entity.book.Article;

/**
 * The pages of a lesson: one scrolling text per tab of its content.
 */
public class ArticleTabAdapter extends PagerAdapter {
	private Article article;
	private Context context;

	public ArticleTabAdapter(Article article, Context context) {
		this.article = article;
		this.context = context;
	}

	@Override
	public int getCount() {
		return article.tabContentSize();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ScrollView page = new ScrollView(context);
		TextView text = new TextView(context);
		// Converts 12 dp to pixels, e.g. density 2.0 gives 24 px of padding on every side.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setText(article.getTabContent(position));
		page.addView(text);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as the key.
		return view == object;
	}
}
