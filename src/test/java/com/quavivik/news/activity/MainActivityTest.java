/*
 * Drives the main screen under Robolectric, checking that its menus, title bar, tabs and Back key
 * lead where they should. Each test gets a fresh activity from start(). start() brings up the stub
 * server and binds the download service before building the screen. Tests act through touch, click
 * and key events, then advance the main looper's clock so animations and posted work finish before
 * they assert. The public start() is also how other screen tests open the main screen.
 */
package com.quavivik.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.news.NewsTestSupport;
import com.quavivik.news.R;
import com.quavivik.news.fragment.HomeListFragment;
import com.quavivik.news.fragment.HotListFragment;
import com.quavivik.news.fragment.TopicGridListFragment;
import com.quavivik.news.old.fragment.BookBagGridFragment;
import com.quavivik.news.service.DownloadNewsService;
import com.quavivik.news.slidingmenu.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/**
 * Fixes a 360×640 dp screen, so the swipe distances below are measured against a known width.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void startMainActivity() {
        // Each test gets its own activity, already set up and idled by start().
        activity = start().get();
    }

    /**
     * The main screen's pages load on the program's threads; a load that lands after the test would run its
     * layout while the next test's sandbox is being set up.
     */
    @After
    public void letTheLoadsEnd() {
        NewsTestSupport.settle(1000);
    }

    /** Starts the main screen as the program does: the stub server up, the download service bound. */
    public static ActivityController<MainActivity> start() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // A real service is created here and its binder is registered for its component. The
        // activity's bindService for that component then connects to this binder; without the
        // registration the bind would never connect under Robolectric.
        DownloadNewsService service = Robolectric.buildService(DownloadNewsService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadNewsService.class), service.onBind(new Intent()));
        // setup() runs the activity through create, start and resume and makes it visible.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the work the activity posted while starting run before callers inspect it.
        idle(500);
        return main;
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock, running every task that falls due within the
        // given time, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Fragment list() {
        // The list fragment sits in this container, and picking a category replaces it.
        return activity.getSupportFragmentManager().findFragmentById(R.id.info_list);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.textview_titlebar_left)).getText().toString();
    }

    @Test
    public void aCategoryPickedInTheLeftMenuChangesTheTitleAndThenTheListOnceTheMenuHasClosed() {
        assertEquals("推荐", title());
        assertTrue(list() instanceof HotListFragment);
        SlidingMenu menu = activity.getSlidingMenu();

        // a swipe from the left edge opens the category menu
        long down = SystemClock.uptimeMillis();
        // The touch starts at x=5, close enough to the left edge for the menu to take it as an
        // opening swipe.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 300, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 16 ms apart, each 30 px further right, carry the finger from x=35 to
            // x=305.
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 16 * i, MotionEvent.ACTION_MOVE, 5 + 30 * i, 300, 0));
        }
        // The finger lifts at 180 ms, so the swipe covers 300 px in all.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 180, MotionEvent.ACTION_UP, 305, 300, 0));
        // The menu slides open as an animation, so the clock must run before its state is read.
        idle(1000);
        assertTrue(menu.isMenuShowing());
        assertFalse(menu.isSecondaryMenuShowing());

        // The search is scoped to the menu frame so that no other list with the same id is picked
        // up.
        ListView categories = (ListView) activity.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
        assertEquals(11, categories.getAdapter().getCount());
        // Position 2 and id 2 both go to the listener, matching what a real tap on that row would
        // pass.
        categories.performItemClick(categories.getChildAt(2), 2, 2); // listening, 102
        assertEquals("听力", title());
        // The title changes at once, but the list fragment is still the old one until the menu's
        // close has run.
        assertTrue("the list changes only once the menu has closed", list() instanceof HotListFragment);
        idle(1000);
        assertFalse(menu.isMenuShowing());
        assertTrue(list() instanceof HomeListFragment);
        // The new list learns which category it shows from its "type" argument.
        assertEquals(102, list().getArguments().getInt("type"));

        // the title bar's left part toggles the menu
        activity.findViewById(R.id.linearlayout_titlebar_left).performClick();
        idle(1000);
        assertTrue(menu.isMenuShowing());
    }

    @Test
    public void theRightPanelsSettingsRowStartsSettingsAndBackTwiceLeaves() {
        // The logo opens the right panel, which the sliding menu reports as its secondary menu.
        activity.findViewById(R.id.imageview_titlebar_logo).performClick();
        idle(1000);
        assertTrue(activity.getSlidingMenu().isSecondaryMenuShowing());
        activity.findViewById(R.id.right_nav_config).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so it can be read only
        // once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());

        // back first closes the open panel, then asks once more, then leaves
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(1000);
        // The first Back only closes the panel and leaves the activity running.
        assertFalse(activity.getSlidingMenu().isMenuShowing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The second Back shows this toast and does not finish the activity.
        assertEquals("再按一次退出英语阅读", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Only a key-down is sent for the third press, and the test expects that alone to finish
        // the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTabsHandOnToTheBookBoxWithItsTipAndToTheTopics() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The tab strip's first child is the row that holds the tab views, so index 1 is the
        // second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("阅读宝盒", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        idle(500);
        assertTrue(pagerPage(pager) instanceof BookBagGridFragment);
        View tip = activity.findViewById(R.id.tv_book_prompt);
        // The book box page shows its tip while it is the current page.
        assertEquals(View.VISIBLE, tip.getVisibility());

        tabs.getChildAt(2).performClick();
        idle(500);
        assertTrue(pagerPage(pager) instanceof TopicGridListFragment);
        // Leaving for the topics page hides the tip again.
        assertEquals(View.GONE, tip.getVisibility());
    }

    /** The fragment of the pager's current page (FragmentPagerAdapter tags them by position). */
    private Fragment pagerPage(ViewPager pager) {
        // With the pager on page 1, for example, the tag is "android:switcher:" + R.id.pager +
        // ":1".
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());
    }
}
