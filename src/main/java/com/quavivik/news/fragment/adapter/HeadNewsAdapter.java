/*
 * Pages a list of headline images, one page per HeadNews. Each page inflates the pic layout and
 * loads its url through Universal Image Loader with memory and disk caching, a stub picture and a
 * 150 ms delay. Tapping the image opens DetailActivity with that item's contentId and the type
 * INFO_OTHERS, using AnimUtils for the transition. setHeadNewsList swaps the list and notifies,
 * and because getItemPosition returns POSITION_NONE every page is then rebuilt.
 */
package com.quavivik.news.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quavivik.news.R;
import com.quavivik.news.activity.DetailActivity;
import com.quavivik.news.provider.NewsManage;
import com.quavivik.news.utils.AnimUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HeadNewsAdapter extends PagerAdapter {
	private List<HeadNews> mHeadNewsList;
	private Context mContext;

	public HeadNewsAdapter(Context context, List<HeadNews> list) {
		mHeadNewsList = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return mHeadNewsList != null ? mHeadNewsList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, int position) {
		ViewPager mViewPager = (ViewPager) container;
		final View view = View.inflate(container.getContext(), R.layout.pic,
				null);
		// A position at or past the list size still gets an inflated page added, but one with no
		// image and no click handler.
		if (mHeadNewsList != null && position < mHeadNewsList.size()) {
			final HeadNews head_news = mHeadNewsList.get(position);
			final ImageView imageView = (ImageView) view
					.findViewById(R.id.head_news_image);
			final ProgressBar progress = (ProgressBar) view
					.findViewById(R.id.head_news_progress);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(imageView.getContext(),
							DetailActivity.class);
					intent.putExtra("type", NewsManage.INFO_OTHERS);
					intent.putExtra("contentId", head_news.contentId);
					// The container's context is cast to Activity, so the pager must live in an
					// Activity context.
					AnimUtils.pushLeftInActivity((Activity) container
							.getContext(), intent);
				}
			});

			// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the
			// memory used by each decoded headline image.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisc(true)
					.showStubImage(R.drawable.head_empty)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.delayBeforeLoading(150).build();
			ImageLoader.getInstance().displayImage(head_news.url, imageView,
					options);
		}
		// Each page must be added to the pager before it is returned; destroyItem later removes
		// the same view object.
		mViewPager.addView(view);
		return view;
	}

	public void setHeadNewsList(List<HeadNews> list) {
		mHeadNewsList = list;
		notifyDataSetChanged();
	}

	// forces every page to be recreated on notifyDataSetChanged
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	public static class HeadNews {
		public String url;
		public String title;
		public String date;
		public int contentId;

		/**
		 * Constructor arguments come in the order url, title, contentId, date, which differs from
		 * the field order.
		 */
		public HeadNews(String url, String title, int contentId, String date) {
			this.url = url;
			this.title = title;
			this.contentId = contentId;
			this.date = date;
		}
	}
}
