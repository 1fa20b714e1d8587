/*
 * Dialog that shows a horizontal row of labelled icons anchored to the bottom of the screen. Items
 * go into dataList and click handlers into extendMap keyed by item name, and the adapter matches
 * the two by name when binding. Callers must call addContentView before refreshContent.
 * addContentView runs the initData hook and builds the RecyclerView, and refreshContent then
 * attaches an adapter over the current items. The mutating methods return this so calls can be
 * chained.
 */
package com.quavivik.account.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.account.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomSheet extends Dialog {
    protected RecyclerView recyclerView;
    protected List<IconItem> dataList = new ArrayList<>();
    /**
     * Keyed by IconItem.name. An item whose name has no entry gets a null click listener, so
     * tapping it does nothing.
     */
    protected Map<String, View.OnClickListener> extendMap = new HashMap<>();

    protected BottomSheet(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public BottomSheet(Context context) {
        this(context, R.style.noTitleDialog);
    }

    public BottomSheet(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Each call attaches a new adapter, so items added afterwards appear only after calling this
     * again. It needs the recyclerView that addContentView sets.
     */
    public BottomSheet refreshContent() {
        recyclerView.setAdapter(new IconAdapter(extendMap));
        return this;
    }

    public interface ImageDisplayFunction {
        void show(ImageView mImageView, String url);
    }

    protected Context mContext;

    public BottomSheet setImageDisplayFunction(ImageDisplayFunction function) {
        mImageFunction = function;
        return this;
    }

    /**
     * Items that have a url are drawn only through this function; without it, their image is not
     * set from the url.
     */
    protected ImageDisplayFunction mImageFunction;

    public BottomSheet addIconData(IconItem iconData) {
        dataList.add(iconData);
        return this;
    }

    public BottomSheet addIconDataList(Collection<IconItem> iconDataList) {
        dataList.addAll(iconDataList);
        return this;
    }

    public BottomSheet addIconExtend(String key, View.OnClickListener clickListener) {
        extendMap.put(key, clickListener);
        return this;
    }

    public BottomSheet addIconExtendMap(Map<String, View.OnClickListener> iconExtendMap) {
        extendMap.putAll(iconExtendMap);
        return this;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * initData runs before the layout is inflated, so subclasses can fill dataList and extendMap
     * there. The window is then pinned to the bottom at full width and wrap-content height.
     */
    public BottomSheet addContentView() {
        initData();
        setContentView(R.layout.dialog_bottom_sheet);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        recyclerView = (RecyclerView) findViewById(R.id.bottom_sheet_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.HORIZONTAL, false));
        return this;
    }

    protected void initData() {

    }

    /**
     * Two items are equal when the other item's name is non-null and equals this one's name.
     * hashCode also uses only name, so hashed collections tell items apart by name alone. As an
     * inner class, an item can be created only through a BottomSheet instance.
     */
    public class IconItem {
        @DrawableRes
        int iconRes;
        String name;
        String url;

        @Override
        public boolean equals(Object obj) {
            return obj instanceof IconItem && ((IconItem) obj).name != null ? ((IconItem) obj).name.equals(name) : false;
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }

    protected class IconAdapter extends RecyclerView.Adapter<VH> {
        protected Map<String, View.OnClickListener> extendMap = new HashMap<>();

        public IconAdapter(Map<String, View.OnClickListener> map) {
            // The sheet's map is held by reference, not copied, so listeners added to the sheet
            // after this adapter is built are still found when binding.
            extendMap = map;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(View.inflate(getContext(), R.layout.dialog_bottom_item, null));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            if (dataList != null) {
                IconItem data = dataList.get(position);
                // An empty url selects the local drawable resource. A url is used only when an
                // image display function has been set.
                if (TextUtils.isEmpty(data.url)) {
                    holder.mImageView.setImageResource(data.iconRes);
                } else if (mImageFunction != null) {
                    mImageFunction.show(holder.mImageView, data.url);
                }
                holder.mTextView.setText(data.name);
                View.OnClickListener clickListener = extendMap.get(data.name);
                holder.itemView.setOnClickListener(clickListener);

            }
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }
    }

    /**
     * Looks up the icon and label views once at inflation, so binding does not search the view
     * tree again.
     */
    public static class VH extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mTextView;

        VH(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.icon);
            mTextView = (TextView) itemView.findViewById(R.id.icon_description);
        }


    }
}
