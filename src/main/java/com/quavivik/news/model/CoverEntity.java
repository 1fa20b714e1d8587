/*
 * Model with one cover value (a picture URL, a version and a time) plus the base status; it yields
 * no database rows and returns null.
 */
package com.quavivik.news.model;

import android.content.ContentValues;

public class CoverEntity extends Entity {

    public EntityValue Value;

    public EntityValue getValues() {
        return Value;
    }

    @Override
    public ContentValues[] toContentValues(int type) {
        return null;
    }

    public static class EntityValue {
        public String picurl;
        public int ver;
        public String time;
    }
}
