/*
 * Top-level helpers for picking one of two values, formatting floats to a fixed number of
 * decimals, sampling random items from a list, and building colors with alpha or oval drawables
 * from color strings.
 */
@file:JvmName("KGolbalFunctionKt")

package com.quavivik.hsutils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import java.text.DecimalFormat
import java.util.Random

    /**
     * 选择两个参数中成立的参数
     */
    fun <T> select(isTrue: Boolean, param1: T, param2: T): T {
        return if (isTrue) param1 else param2
    }

    /**
     * 格式化Float类型数字
     */
    fun formatNumber(value: Float, keepNumber: Int): String {
         // When keepNumber is 0 or less, the value is rounded to an Int (2.5f gives "3").
         // Otherwise the pattern is "#0." followed by keepNumber zeros: keepNumber 2 gives
         // "#0.00", so 3.14159f becomes "3.14".
         try {
            if (keepNumber <= 0) {
                return Math.round(value).toString()
            }
            return DecimalFormat("#0.${Array(keepNumber) { "0" }.reduce { acc, s -> acc + s }}").format(value)
        } catch (e: Exception) {
            return value.toString()
        }
    }

    /**
     * 从list中获取 number个数量的数据
     * @param list                              源数据
     * @param number                            随机获取数组数量
     * @return                                  List
     */
    fun getRandomArrayFromList(list: List<Any?>?, number: Int): List<Any?>? {
        // A null or empty list returns null. A number from 1 to size returns that many distinct
        // elements, chosen without replacement. Any other number returns the whole list shuffled:
        // with 5 items, number 2 gives 2 items and number 9 gives all 5.
        if (list == null || list.size == 0) {
            return null
        }

        // Items are removed from this copy, so the caller's list is never changed.
        val from = mutableListOf<Any?>()
        from.addAll(list)

        var to: MutableList<Any?> = mutableListOf()
        if (number > 0 && number <= list.size) {
            val random = Random()
            to = arrayOfNulls<Any>(number).toMutableList()

            for (i in 0 until number) {
                if (from.size > 0) {
                    val ran: Int = random.nextInt(from.size)
                    to[i] = from[ran]
                    from.removeAt(ran)
                }
            }
        } else {
            to.addAll(from)
            to.shuffle()
        }

        return to
    }

    /**
     * 根据颜色生成圆形Drawable
     * @param color：  颜色
     * @return：          Drawable
     */
    fun getDrawable(color: String): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.OVAL
        // Color.parseColor throws IllegalArgumentException on an unparseable string.
        gradientDrawable.setColor(Color.parseColor(color))
        return gradientDrawable
    }

    /**
     * 根据颜色和透明度，获取颜色
     * @param originalColor 原始颜色
     * @param alpha 透明度
     * @return 带有透明度的颜色代码
     */
    fun addAlpha(originalColor: String, alpha: Int): String {
        var color = originalColor
        // Only alpha values from 0 to 255 give one or two hex digits, and one digit is padded to
        // two. For example, 128 gives "80", which turns "#FF0000" into "#80FF0000".
        var hex = java.lang.Long.toHexString(alpha.toLong())
        if (hex.length == 1) {
            hex = "0$hex"
        }
        // Every '#' is replaced, and a string with no '#' comes back unchanged.
        color = color.replace("#", "#$hex")
        return color
    }

    /**
     * 获取带有alpha效果颜色
     * @param originalColor 原始颜色
     * @param alpha 透明度
     * @return Int
     */
    fun getAlphaColor(originalColor: String, alpha: Int): Int {
        return Color.parseColor(addAlpha(originalColor, alpha))
    }
