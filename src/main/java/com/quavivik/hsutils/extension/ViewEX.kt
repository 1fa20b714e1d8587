/*
 * Casts findView's result for this view to the reified type T.
 */
package com.quavivik.hsutils.extension

import android.view.View

import com.kotlinthree.andex.view.findView

/**
 *  获取view
 */
inline fun <reified T : View> View.fView(id: Int): T {
    return this.findView(id) as T
}
