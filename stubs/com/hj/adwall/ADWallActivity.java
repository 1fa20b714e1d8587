/*
 * Stand-in for the ad wall's activity, which MainActivity starts by name (an ad service, not rebuilt): it
 * opens, says it has no offer, and closes on back.
 */
package com.hj.adwall;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ADWallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        empty.setText("No offers");
        setContentView(empty);
    }
}
