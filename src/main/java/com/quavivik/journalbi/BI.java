/*
 * Adds nothing of its own; it passes the application and the IDoraemon instance straight to
 * AbstractBIApi.
 */
package com.quavivik.journalbi;

import android.app.Application;

import com.quavivik.doraemon.interf.IDoraemon;
import com.quavivik.journalbi.journal.impl.AbstractBIApi;

/**
 * 描述：BI SDK的实现，由应用创建并交给BISDK.init
 */
public class BI extends AbstractBIApi {

    public BI(Application app, IDoraemon doraemon) {
        super(app, doraemon);
    }
}
