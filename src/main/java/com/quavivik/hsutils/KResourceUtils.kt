/*
 * Top-level helpers that resolve string, drawable and color resource ids through the application
 * context held by RunTimeManager, so callers need no Context of their own; the vararg overload
 * fills format arguments.
 */
package com.quavivik.hsutils

import android.graphics.drawable.Drawable

import com.quavivik.framework.app.RunTimeManager
import com.kotlinthree.andex.component.getResColor
import com.kotlinthree.andex.component.getResDrawable

/**
 *  获取string资源
 */
fun getResString(res: Int, vararg params: Any): String {
    return RunTimeManager.instance().applicationContext.getString(res, *params)
}

fun getResString(res: Int): String {
    return RunTimeManager.instance().applicationContext.getString(res)
}

/**
 *  获取资源图片
 */
fun getResDrawable(res: Int): Drawable {
    return RunTimeManager.instance().applicationContext.getResDrawable(res)
}

/**
 *  获取色值
 */
fun getResColor(res: Int): Int {
    return RunTimeManager.instance().applicationContext.getResColor(res)
}
