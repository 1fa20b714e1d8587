/*
 * Turns the sliding menu of SlidingBaseActivity into swipe-to-close. The behind view is an empty
 * View, and dragging from anywhere on the content opens the menu from the left. The activity
 * finishes as soon as the menu is fully open, and pressing back while the menu is showing also
 * finishes it.
 */
package com.quavivik.news.activity.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.quavivik.news.slidingmenu.SlidingMenu;

/**
 * activity的滑动关闭和基类
 */
public class SwipBackActivity extends SlidingBaseActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        setBehindContentView(view);
        SlidingMenu menu = getSlidingMenu();
        if (menu != null)
        {
            menu.setMode(SlidingMenu.LEFT);
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            // With an offset of 0, the menu counts as open only once the content has slid fully
            // across, and only then does onOpened run.
            menu.setBehindOffset(0);
            menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener()
            {
                @Override
                public void onOpened()
                {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Consumes the back key when the menu is showing; otherwise the superclass handles it.
            // Unlike onCreate, this line does not check getSlidingMenu for null.
            if (getSlidingMenu().isMenuShowing())
            {
                finish();
                return true;

            }
            else
            {
                return super.onKeyUp(keyCode, event);
            }
        }
        else
        {
            return super.onKeyUp(keyCode, event);
        }
    }

}
