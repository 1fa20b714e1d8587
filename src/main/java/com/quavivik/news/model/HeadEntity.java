/*
 * Header image list response; each entry becomes one ContentValues row with the same six column
 * names.
 */
package com.quavivik.news.model;

import android.content.ContentValues;

public class HeadEntity extends Entity {

    public ContentValue[] Value;

    /**
     * The type argument is unused and row i comes from Value[i], so Value must be non-null, which
     * isSuccess checks.
     */
    @Override
    public ContentValues[] toContentValues(int type) {
        ContentValues[] values = new ContentValues[Value.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = Value[i].toContentValues();
        }
        return values;
    }

    @Override
    public boolean isSuccess() {
        // An empty array fails as well as a null one.
        return super.isSuccess() && Value != null && Value.length > 0;
    }

    public static class ContentValue {
        public String ActiveDate;//活动日期
        public String ImageTitle;//图片标题
        public String DateAdded;//添加日期
        public String ImageLink;//图片点击后的链接
        public String ImageUrl;//图片链接地址
        public int ContentID;//内容id

        /**
         * Keys match the field names exactly, and ContentID is stored as an int.
         */
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put("ImageLink", ImageLink);
            values.put("ImageUrl", ImageUrl);
            values.put("ImageTitle", ImageTitle);
            values.put("ActiveDate", ActiveDate);
            values.put("DateAdded", DateAdded);
            values.put("ContentID", ContentID);
            return values;
        }
    }
}
