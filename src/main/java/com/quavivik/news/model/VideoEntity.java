/*
 * Response whose Value is a single string; isSuccess also fails when it is null or empty, since
 * TextUtils.isEmpty checks both.
 */
package com.quavivik.news.model;

import android.content.ContentValues;
import android.text.TextUtils;

public class VideoEntity extends Entity {

    public String Value;//后台返回的单一的value

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && !TextUtils.isEmpty(Value);
    }

    @Override
    public ContentValues[] toContentValues(int type) {
        return null;
    }
}
