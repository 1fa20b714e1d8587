/*
 * Casts the view found by id to the caller's reified type T.
 */
package com.quavivik.hsutils.extension

import android.app.Activity
import android.view.View

import com.kotlinthree.andex.component.findView

/**
 *  获取view
 */
inline fun <reified T : View> Activity.fView(resId: Int): T {
    return findView(resId) as T
}
