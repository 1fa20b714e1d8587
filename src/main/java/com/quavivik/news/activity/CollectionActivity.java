/*
 * Screen titled as the collection centre that shows a CollectionFragment in its content frame and
 * passes pause and resume on to Utils.
 */
package com.quavivik.news.activity;

import android.os.Bundle;

import com.quavivik.news.R;
import com.quavivik.news.activity.base.NewTitleActivity;
import com.quavivik.news.fragment.CollectionFragment;
import com.quavivik.news.utils.Utils;

public class CollectionActivity extends NewTitleActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container);

        setTitle("收藏中心");

        // replace removes any fragment already in content_frame. commit is asynchronous, so the
        // fragment is attached after onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new CollectionFragment()).commit();

    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.onResume(this);
    }
}
