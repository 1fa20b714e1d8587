/*
 * Shows a list of items of type T in a PopupWindow anchored below a view, with subclasses
 * supplying each row through getItemView. The constructor builds either a bare ListView or a
 * subclass content view holding one, then hooks the inner adapter and this class as the item click
 * handler. Items live in mList; addItem and addItems only append, so notifiDataChanged must follow
 * them, while setData swaps the list and notifies by itself. A row click dismisses the popup
 * before passing the event to any listener set with setOnItemClickListener.
 */
package com.quavivik.account.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quavivik.account.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 弹出列表适配器类
 * </p>
 */
public abstract class PopupList<T> implements AdapterView.OnItemClickListener {
    private static final String TAG = "PopupList";
    private List<T> mList;
    private Context mContext;
    private ListView mListView;
    private PopupWindow mPopupWindow;
    private BaseAdapter mAdapter;
    private OnItemClickListener mListener;

    public PopupList(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public PopupList(Context context, int width, int height) {
        mContext = context;
        mList = new ArrayList<T>();
        // initContentView is called during construction, so an override runs before any subclass
        // field initializers and must not depend on them; returning null selects a plain ListView.
        View view = initContentView();
        if (view == null) {
            mListView = new ListView(context);
            mPopupWindow = new PopupWindow(mListView, width, height);
        } else {
            // A custom content view must contain a ListView with id listView, since the adapter
            // and click listener are attached to it below.
            mListView = (ListView) view.findViewById(R.id.listView);
            mPopupWindow = new PopupWindow(view, width, height);
        }
        mPopupWindow.setFocusable(true);
        // ColorDrawable(0) is a fully transparent background.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mAdapter = new PopupListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    protected View initContentView() {
        return null;
    }

    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    public abstract View getItemView(int position, T datas, View convertView, ViewGroup parent);

    public void showAsDropDown(View anchor, int x, int y) {
        mPopupWindow.showAsDropDown(anchor, x, y);
    }

    public void setBackgroundDrawable(Drawable background) {
        mPopupWindow.setBackgroundDrawable(background);
    }

    /**
     * 设置是否可滑出pop
     */
    public void setOutsideTouchable(boolean enable) {
        mPopupWindow.setOutsideTouchable(enable);
    }

    /**
     * 设置pop是否可点击, 默认可点击
     */
    public void setTouchable(boolean enable) {
        mPopupWindow.setTouchable(enable);
    }

    /**
     * 设置pop是否聚焦
     */
    public void setFocusable(boolean enable) {
        mPopupWindow.setFocusable(enable);
    }

    /**
     * 判断当前picker是否显示
     */
    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * 隐藏picker
     */
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * Appends without notifying the adapter, so call notifiDataChanged afterwards to show the new
     * rows.
     */
    public void addItems(T[] items) {
        Collections.addAll(mList, items);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mListener = l;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemClick position = " + position);
        dismiss();
        if (mListener != null) {
            mListener.onItemClick(parent, view, position, id);
        }
    }

    public void addItems(List<T> items) {
        mList.addAll(items);
    }

    public void addItem(T item) {
        mList.add(item);
    }

    /**
     * A null list is ignored; otherwise the given list object itself becomes the backing list, so
     * later changes to it show after notifiDataChanged.
     */
    public void setData(List<T> datas) {
        if (datas != null) {
            mList = datas;
            mAdapter.notifyDataSetChanged();
        }
    }

    public void notifiDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Measures the content view on every call, so the result reflects the items present at that
     * moment, even before the popup is shown.
     */
    public int getHeight() {
        measureView(mPopupWindow.getContentView());
        return mPopupWindow.getContentView().getMeasuredHeight();
    }

    public Context getContext() {
        return mContext;
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The parent spec 0 has UNSPECIFIED mode and size 0, so a fixed width is measured EXACTLY
        // while MATCH_PARENT or WRAP_CONTENT leave the width unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive height is forced exactly, for example 300 yields a measured height of 300,
        // while WRAP_CONTENT (-2) or MATCH_PARENT (-1) fall to UNSPECIFIED and give the natural
        // height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private final class PopupListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public T getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each row view gets its own click listener that calls onItemClick with the position
            // passed as both position and id, so a row click dismisses the popup the same way a
            // ListView item click does.
            View view = getItemView(position, getItem(position), convertView, parent);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupList.this.onItemClick(mListView, v, position, position);
                }
            });
            return view;
        }
    }

}
