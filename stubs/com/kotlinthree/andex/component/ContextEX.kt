// Stand-in for andex (com.kotlinthree.andex, a Kotlin Android extension library no registry serves):
// the Context/Activity extensions the hsutils files call.
package com.kotlinthree.andex.component

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View

fun Context.getResColor(res: Int): Int =
    if (Build.VERSION.SDK_INT >= 23) getColor(res) else resources.getColor(res)

fun Context.getResDrawable(res: Int): Drawable =
    if (Build.VERSION.SDK_INT >= 21) getDrawable(res)!! else resources.getDrawable(res)

fun Activity.findView(id: Int): View? = findViewById(id)
