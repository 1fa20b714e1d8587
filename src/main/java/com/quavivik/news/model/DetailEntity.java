/*
 * Article detail response: an array of values whose body and ID become rows for storage, stamped
 * with the local time.
 */
package com.quavivik.news.model;

import android.content.ContentValues;

import com.quavivik.news.utils.TimeUtils;

import java.util.ArrayList;

public class DetailEntity extends Entity {
    public EntityValue[] Value;

    public EntityValue[] getValues() {
        return Value;
    }

    @Override
    public boolean isSuccess() {
        // Code 0 alone is not enough: a null or empty array also counts as failure.
        return super.isSuccess() && Value != null && Value.length > 0;
    }

    @Override
    public ContentValues[] toContentValues(int type) {
        return null;
    }

    /**
     * Call this only after isSuccess is true, since Value is iterated directly. Each value gives
     * one row of Content, ContentID and the current time, so LastUpdateTime records when the row
     * was saved, not the value's own LastUpdateTime.
     */
    public ContentValues[] toContentValues() {
        ArrayList<ContentValues> list = new ArrayList<ContentValues>();
        for (EntityValue value : Value) {
            ContentValues contentvalue = new ContentValues();
            contentvalue.put("Content", value.Content);
            contentvalue.put("ContentID", value.ContentID);
            contentvalue.put("LastUpdateTime", TimeUtils.getNowTime());
            list.add(contentvalue);
        }
        return list.toArray(new ContentValues[list.size()]);
    }

    public static class EntityValue {
        public String Title;//文章标题
        public String Content;//文章内容
        public String ContentID;//文章ID
        public String MediaUrl;//媒体文件地址
        public int AgreeNum;//赞同数
        public String Tags;//文章标签
        public String Langs;
        public int PostType;//文章类型
        public int LangsCate;//分类ID
        public int LangsParentCate;//分类ID
        public String LastUpdateTime;//最后更新时间
    }


}
