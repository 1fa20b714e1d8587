package com.quavivik.appwall2;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.quavivik.appwall.R;

/**
 * Stand-in for the app-wall ad service's offer page, which is not rebuilt: it opens and shows no
 * offer, as the wall does when the service has none to give.
 */
public class AppWallActivity extends Activity {

    public static final String INTENT_KEY_ISUSERUMENG = "isuserumeng";
    public static final String INTENT_KEY_UMENGCODE = "umengcode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        empty.setText(R.string.appwall_no_offer);
        setContentView(empty);
    }
}
