/*
 * Response carrying just a boolean Value beside the status; getValues returns it, and no rows are
 * produced.
 */
package com.quavivik.news.model;

import android.content.ContentValues;

public class ResultEntity extends Entity {

    public boolean Value;

    public boolean getValues() {
        return Value;
    }

    @Override
    public ContentValues[] toContentValues(int type) {
        return null;
    }
}
