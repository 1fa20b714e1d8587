/*
 * Topic list response read through getValues; it produces no database rows.
 */
package com.quavivik.news.model;

import android.content.ContentValues;

public class TopicEntity extends Entity {

    public EntityValue[] Value;

    public EntityValue[] getValues() {
        return Value;
    }

    @Override
    public boolean isSuccess() {
        // Success needs Code 0 and at least one topic; an empty list is treated as failure.
        return super.isSuccess() && Value != null && Value.length > 0;
    }

    @Override
    public ContentValues[] toContentValues(int type) {
        return null;
    }

    public static class EntityValue {

        public boolean IsActive;
        public String Alias;//主题别名
        public int TopicID;//主题id
        public String TopicTitle;//主题title

        public int ArticleCount;//主题文章数目
        public String IconUrl;
        public int Type;
        public String DateAdded;
        public int ChannelId;
        public String Langs;
    }
}
