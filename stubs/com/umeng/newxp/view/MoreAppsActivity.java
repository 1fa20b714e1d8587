/*
 * Stand-in for the app-recommendation page of Umeng's exchange-ad ("newxp") SDK (ads are not rebuilt): it
 * opens, says it has no apps to recommend, and closes on back.
 */
package com.umeng.newxp.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MoreAppsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        empty.setText("No apps");
        setContentView(empty);
    }
}
