/*
 * Response carrying one int Value beside the status; it produces no database rows.
 */
package com.quavivik.news.model;

import android.content.ContentValues;

public class VoteEntity extends Entity {
    public int Value;

    public int getValues() {
        return Value;
    }

    @Override
    public ContentValues[] toContentValues(int type) {
        return null;
    }
}
