/*
 * Pads values below 10 with one leading zero: 7 gives 07.
 */
package com.quavivik.hsutils.extension

/**
 *  获取两位数字
 */
fun Int.doubleFigure():String{
    if(this<10){
        return "0$this"
    }else{
        return "$this"
    }
}
