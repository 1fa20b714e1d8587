// Stand-in for the maker's framework library (not available): com.quavivik.framework.adapter.BindableAdapter,
// a list adapter that makes an item view once and binds each item to it.
package com.quavivik.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BindableAdapter<T> extends BaseAdapter {

    private final LayoutInflater mInflater;

    private final List<T> mList;

    public BindableAdapter(Context context, List<T> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    protected abstract View onNewItemView(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onBindItemView(View view, T item, int position, ViewGroup parent);

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : onNewItemView(mInflater, parent);
        onBindItemView(view, getItem(position), position, parent);
        return view;
    }
}
