package com.quavivik.hsutils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast

/**
 * 显示自定义view的toast，居中显示
 *
 * @param context context
 * @param customeView 自定义的view
 * @param gravity 从哪里开始画起，如从左上画起
 * @param xOff x方向偏移量
 * @param yOff y方向偏移量
 * @param duration toast持续时间
 */
fun makeViewToast(context: Context, customeView: View, gravity: Int = Gravity.CENTER,
                    xOff: Int = 0, yOff: Int = 0, duration: Int = Toast.LENGTH_LONG): Toast {
    // The toast is only built, never shown; the caller must call show(). Defaults are centred, no
    // offset and LENGTH_LONG.
    val toast = Toast(context)
    toast.view = customeView
    toast.setGravity(gravity, xOff, yOff)
    toast.duration = duration
    return toast
}
