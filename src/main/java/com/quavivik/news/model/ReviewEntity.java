/*
 * Review list response; its entries are read through getValues, and it produces no database rows.
 */
package com.quavivik.news.model;

import android.content.ContentValues;

public class ReviewEntity extends Entity {
    public EntityValue[] Value;

    public EntityValue[] getValues() {
        return Value;
    }

    @Override
    public boolean isSuccess() {
        // A null array fails, but an empty one still succeeds, so a response with zero reviews
        // counts as successful.
        return super.isSuccess() && Value != null;
    }

    @Override
    public ContentValues[] toContentValues(int type) {
        return null;
    }


    public static class EntityValue {
        public int ReviewID;
        public int UserID;
        public String Username;
        public String Comments;
        public int SourceType;
        public int ContentId;
        public int AgreeNum;
        public int OpposeNum;
        public String UserIP;
        public String UserIcon;
        public String DateAdded;
        public int AwardLevel;
        public int AwardCount;
    }
}
