/*
 * Base for response models: Code starts at -1, so isSuccess fails until Code is 0, and subclasses
 * map their data to ContentValues rows.
 */
package com.quavivik.news.model;

import android.content.ContentValues;

public abstract class Entity {//javaBean的抽象类
    protected int Code = -1;
    protected String Message;

    public boolean isSuccess() {
        return Code == 0;
    }

    public String getMessage() {
        return Message;
    }

    public abstract ContentValues[] toContentValues(int type);//抽象类中的抽象方法
}
