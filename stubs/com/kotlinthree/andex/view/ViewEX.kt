// Stand-in for andex (com.kotlinthree.andex, a Kotlin Android extension library no registry serves):
// the View extension the hsutils files call.
package com.kotlinthree.andex.view

import android.view.View

fun View.findView(id: Int): View? = findViewById(id)
