/*
 * Service base that refuses binding by returning null from onBind. It gives subclasses toast
 * helpers that take a string resource id or text and show it for a short or long duration, using
 * the service as context.
 */
package com.quavivik.news.old.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

public class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected void shortToast(int resid) {
        Toast.makeText(this, resid, Toast.LENGTH_SHORT).show();
    }

    protected void shortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void longToast(int resid) {
        Toast.makeText(this, resid, Toast.LENGTH_LONG).show();
    }

    protected void longToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
