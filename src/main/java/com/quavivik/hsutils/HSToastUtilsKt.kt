/*
 * Top-level helpers that show a toast with text or a string resource through ToastUtils, using the
 * application context from RunTimeManager.
 */
@file:JvmName("HSToastUtilsKt")

package com.quavivik.hsutils

import com.quavivik.common.util.ToastUtils
import com.quavivik.framework.app.RunTimeManager

    fun showToast(text: CharSequence){
        ToastUtils.show(RunTimeManager.instance().applicationContext,text)
    }

    fun showToast(resId: Int){
        ToastUtils.show(RunTimeManager.instance().applicationContext,resId)
    }
