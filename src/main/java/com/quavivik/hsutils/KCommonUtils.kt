/*
 * Stateless helpers that throttle clicks on a view, check whether a context's activity has ended,
 * and trim strings in a list.
 */
package com.quavivik.hsutils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View

object KCommonUtils {
    /**
     * 禁止连续点击
     *
     * @param view
     */
    fun disableRepeatClick(
        view: View?,
        timeInMillSeconds: Long = 1000L,
    ) {
        // Turns off both enabled and clickable, then posts a task on the view that turns them back
        // on after the delay (1000 ms by default); a null view does nothing.
        if (null != view) {
            view.setEnabled(false)
        }

        if (null != view) {
            view.setClickable(false)
        }

        view?.postDelayed(Runnable {
            if (null != view) {
                view.setEnabled(true)
            }

            if (null != view) {
                view.setClickable(true)
            }
        }, timeInMillSeconds)
    }

    /**
     * 判断activity状态
     * @param context
     * @return
     */
    fun isActivityFinished(context: Context?): Boolean {
        // Activity.isDestroyed was added in API 17. A null context, or a finishing or destroyed
        // Activity, counts as finished; any non-Activity context gives false.
        return if (Build.VERSION.SDK_INT >= 17) {
            context == null || context is Activity && (context.isFinishing || context.isDestroyed)
        } else {
            context == null || context is Activity && context.isFinishing
        }
    }

    fun trimList(list: MutableList<String?>?) {
        // Replaces elements in place by index and keeps null entries as null; the list's size does
        // not change.
        list?.forEachIndexed { index, s ->
            list[index] = s?.trim()
        }
    }

}
