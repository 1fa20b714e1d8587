package com.quavivik.news.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter whose subclasses only make a row's view (newView) and fill it with an item
 * (bindView); a recycled view is filled again without being made anew.
 */
public abstract class BindableAdapter<T> extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;

	public BindableAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public Context getContext() {
		return context;
	}

	@Override
	public abstract T getItem(int position);

	@Override
	public final View getView(int position, View view, ViewGroup container) {
		if (view == null) {
			view = newView(inflater, position, container);
			if (view == null) {
				throw new IllegalStateException("newView result must not be null.");
			}
		}
		bindView(getItem(position), position, view);
		return view;
	}

	/** Makes the view of a row. */
	public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

	/** Fills the view of a row with its item. */
	public abstract void bindView(T item, int position, View view);
}
