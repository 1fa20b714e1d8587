/*
 * Detail response whose values can be saved in two ways. getContent gives body rows (Content,
 * ContentID and the local save time), and getNewsItem gives list rows with summary fields and an
 * unread flag. Both throw a RuntimeException when Value is null or empty, the same cases isSuccess
 * rejects. toContentValues(int) is not used for either and returns null.
 */
package com.quavivik.news.model;

import android.content.ContentValues;

import com.quavivik.news.utils.TimeUtils;

public class InnerDetailEntity extends Entity {
    public EntityValue[] Value;

    public EntityValue[] getValues() {
        return Value;
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && Value != null && Value.length > 0;
    }

    @Override
    public ContentValues[] toContentValues(int type) {
        return null;
    }

    /**
     * One row per value: two values give two rows. Each row's LastUpdateTime is the current time
     * from TimeUtils, not the value's own LastUpdateTime.
     */
    public ContentValues[] getContent() {
        if (Value == null || Value.length == 0)//排除一些异常情况
            throw new RuntimeException("Value should be not null");

        ContentValues[] values = new ContentValues[Value.length];//values的元素值是键值对匹配好得
        for (int i = 0; i < Value.length; i++) {
            ContentValues value = new ContentValues();
            value.put("Content", Value[i].Content);
            value.put("ContentID", Value[i].ContentID);
            value.put("LastUpdateTime", TimeUtils.getNowTime());
            values[i] = value;
        }
        return values;//返回键值对匹配的数组
    }

    public ContentValues[] getNewsItem() {
        if (Value == null || Value.length == 0)
            throw new RuntimeException("Value should be not null");

        ContentValues[] values = new ContentValues[Value.length];
        for (int i = 0; i < Value.length; i++) {
            EntityValue entity = Value[i];

            ContentValues value = new ContentValues();
            value.put("AppList", entity.AppList);
            value.put("AuditorName", entity.AuditorName);
            value.put("Author", entity.Author);
            value.put("AutoSummary", entity.AutoSummary);
            value.put("Title", entity.Title);
            value.put("ContentID", entity.ContentID);
            // Here the server's LastUpdateTime is kept as it is, unlike in getContent.
            value.put("LastUpdateTime", entity.LastUpdateTime);
            value.put("TopicID", entity.TopicID);
            value.put("LangsCate", entity.LangsCate);
            value.put("LangsParentCate", entity.LangsParentCate);
            value.put("Tags", entity.Tags);
            value.put("IconUrl", entity.IconUrl);
            // Every row starts unread; unlike NewsEntity rows, no type column is written.
            value.put("hasRead", false);

            values[i] = value;
        }
        return values;
    }

    public static class EntityValue {
        public String Title;
        public String Content;
        public int ContentID;
        public String MediaUrl;
        public int AgreeNum;
        public String Tags;
        public String Langs;
        public int PostType;
        public int LangsCate;

        //列表的展示
        public String AutoSummary;
        public String LastUpdateTime;
        public int TopicID;
        public int LangsParentCate;
        public String IconUrl;//列表的icon
        public String AppList;
        public String AuditorName;
        public String Author;
    }


}
