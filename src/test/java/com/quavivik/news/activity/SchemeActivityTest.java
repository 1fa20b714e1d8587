/*
 * Checks how the deep-link router handles links in the hjnews scheme. Each link is first resolved
 * through the package manager, as the system would resolve it. The router is then started with
 * that intent. Every link starts the welcome screen first. A web link then starts a second
 * activity after a short delay, but only when the address it carries is a web address.
 */
package com.quavivik.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SchemeActivityTest {

    /** Opens a deep link as the system does: to the activity whose intent filter takes it. */
    private static SchemeActivity open(String link) {
        // Every category on the intent must be declared by the filter. The resolution below
        // therefore also checks that the manifest accepts browsable links.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        // If the manifest stops routing the link to the router, the test fails here instead of
        // testing an activity the system would never open.
        assertEquals(SchemeActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(SchemeActivity.class, view).setup().get();
    }

    @Test
    public void aLinkToTheMainScreenReachesTheStartWithItsExtrasAndAWebLinkOpensOnlyAWebAddress() {
        // The query values are expected to arrive decoded as extras, so "a%20b" becomes "a b".
        SchemeActivity router = open("hjnews://news/main_activity?x=1&title=a%20b");
        Intent start = shadowOf(router).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("1", start.getStringExtra("x"));
        assertEquals("a b", start.getStringExtra("title"));
        assertTrue(router.isFinishing());

        // Uri.encode escapes the inner address, so its ':' and '/' do not break up the outer
        // link's query.
        router = open("hjnews://news/web?url=" + Uri.encode("http://m.newsapp.example/en/"));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
        // The web address is opened by a second start that is posted after the welcome screen, so
        // the clock has to advance first.
        ScreensTestSupport.idle(100);
        assertEquals(Uri.parse("http://m.newsapp.example/en/"), shadowOf(router).getNextStartedActivity().getData());

        // A plus sign and an escape in the address arrive as they were sent.
        router = open("hjnews://news/web?url=" + Uri.encode("http://m.newsapp.example/en/?q=a+b%2F"));
        // This first start is the welcome screen, and it is discarded so that the next read gets
        // the second start.
        shadowOf(router).getNextStartedActivity();
        ScreensTestSupport.idle(100);
        // The '+' must not turn into a space, and "%2F" must not be decoded into '/'.
        assertEquals(Uri.parse("http://m.newsapp.example/en/?q=a+b%2F"), shadowOf(router).getNextStartedActivity().getData());

        router = open("hjnews://news/web?url=" + Uri.encode("javascript:alert(1)"));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
        ScreensTestSupport.idle(100);
        // An address that is not a web address still starts the welcome screen, but nothing
        // follows it.
        assertNull(shadowOf(router).getNextStartedActivity());
    }
}
