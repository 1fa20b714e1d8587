/*
 * Base activity that swaps the action bar's built-in title for the custom_actionbar layout:
 * setTitle fills its title view and its back view finishes the activity. Every finish, from that
 * button or from anywhere else, plays the nothing/push_right_out animation, and the action bar's
 * standard home area is hidden.
 */
package com.quavivik.news.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavivik.news.R;

public abstract class NewTitleActivity extends SwipBackActivity
{
    private TextView mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        View root = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
        getActionBar().setCustomView(root);
        // The custom view belongs to the window's decor, so the activity's findViewById finds its
        // title and back views.
        mTitle = (TextView) findViewById(R.id.actionBar_title);
        View backBtn = findViewById(R.id.actionbar_back);
        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // Runs after the custom view is set. It hides the parent of android.R.id.home, so the
        // whole home container disappears, not just the icon.
        removeHomeView();
    }

    /**
     * This overload takes a String and does not override Activity.setTitle(CharSequence); calls
     * with a String argument reach it. It works only after onCreate has set mTitle.
     */
    public void setTitle(String title)
    {
        mTitle.setText(title);
    }

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.nothing, R.anim.push_right_out);
    }

    private void removeHomeView()
    {
        // forcibly hide the left (home-icon) view of the action bar
        View home = findViewById(android.R.id.home);
        ((View) home.getParent()).setVisibility(View.GONE);
    }

}
