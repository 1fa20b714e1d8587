/*
 * News list response whose values become list rows tagged with a type chosen by the caller and
 * marked unread.
 */
package com.quavivik.news.model;

import android.content.ContentValues;

public class NewsEntity extends Entity {

    /**
     * Package-private, so code outside the package reads it through getValues.
     */
    EntityValue[] Value;

    public EntityValue[] getValues() {
        return Value;
    }

    @Override
    public boolean isSuccess() {
        // Only a null array fails; an empty one succeeds and later yields zero rows, unlike the
        // detail models that require at least one value.
        return super.isSuccess() && Value != null;
    }

    @Override
    public ContentValues[] toContentValues(int type) {
        // Row i comes from Value[i] with the same type; for example, three values and type 2 give
        // three rows, each with type 2.
        ContentValues[] values = new ContentValues[Value.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = Value[i].toContentValues(type);
        }
        return values;
    }

    public static class EntityValue {
        public String AppList;//要显示的app
        public int LangsCate;//分类
        public int ContentID;//文章内容的id
        public String Tags;//文章标签
        public String AutoSummary;//文章摘要
        public String Title;//文章题目
        public String IconUrl;//icon地址
        public String Author;//作者名称
        public int TopicID;//主题id
        public int LangsParentCate;
        public String AuditorName;
        public String LastUpdateTime;//最后更新日期

        public ContentValues toContentValues(int type) {
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("AppList", AppList);
            values.put("AuditorName", AuditorName);
            values.put("Author", Author);
            values.put("AutoSummary", AutoSummary);
            values.put("Title", Title);
            values.put("ContentID", ContentID);
            values.put("LastUpdateTime", LastUpdateTime);
            values.put("TopicID", TopicID);
            values.put("LangsCate", LangsCate);
            values.put("LangsParentCate", LangsParentCate);
            values.put("Tags", Tags);
            values.put("IconUrl", IconUrl);
            // Every row produced here starts unread.
            values.put("hasRead", false);
            return values;
        }
    }

}
