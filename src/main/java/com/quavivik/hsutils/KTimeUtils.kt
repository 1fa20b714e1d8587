/*
 * Date and time helpers built on the device's default Calendar: timestamp-to-Calendar conversion,
 * today and this-year checks, an hour-based greeting string, and a minute/second label for audio
 * length.
 */
package com.quavivik.hsutils

import com.quavivik.normandy.extension.isToday

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

fun getCalendarFromLong(timeMilliSecond:Long):Calendar{
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timeMilliSecond
    return calendar
}

/**
 *  判断时间戳是否是今天
 */
fun isToday(timeMilliSecond: Long): Boolean {
    return getCalendarFromLong(timeMilliSecond).isToday()
}


/**
 * Keeps only the first 19 characters, so any trailing zone or fraction is dropped, parses them in
 * the default time zone and compares the year with now; null or unparsable input lands in the
 * catch and returns false.
 */
fun isThisYear(utcTime:String?):Boolean{
    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    //处理带T的时间
    val tempTime:String?
    if(utcTime!=null&&utcTime.length>=19){
        tempTime = utcTime.substring(0,19)
    }else{
        tempTime = utcTime
    }
    var parseUtcTime:Date?= null
    try {
        parseUtcTime = sdf.parse(tempTime)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = parseUtcTime.time
        if(calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)){
            return true
        }else{
            return false
        }
    }catch (e:Exception){
        return false
    }
}


/**
 *  获取当前时间段文案
 */
fun getNowGreet(): String {
    val calendar = Calendar.getInstance()
    val hour = calendar.get(Calendar.HOUR_OF_DAY)

    // Ranges are checked in order, so hour 21 matches the evening branch before the night one;
    // e.g. 14 gives afternoon and 22 gives night.
    if(hour in 0..12) {
        return getResString(R.string.activity_splash_greet_morning)
    }else if(hour in 13..16){
        return getResString(R.string.activity_splash_greet_afternooon)

    }else if(hour in 17..21){
        return getResString(R.string.activity_splash_greet_evening)
    }else if(hour in 21..23){
        return getResString(R.string.activity_splash_greet_night)
    }
    return getResString(R.string.activity_splash_greet_morning)
}


/**
 * Negative input gives 0 seconds and 3600 or more is capped; e.g. 75 gives minute 1, second 15,
 * rendered as 1‘15“, while 42 has no minute part.
 */
fun formatAudioTime(timeInSecond:Int):String{
    if(timeInSecond<0) return "0“"
    if(timeInSecond>=3600) return "59‘59“"
    val minute = timeInSecond/60
    val second = timeInSecond-minute*60
    if(minute == 0) return "${second}“"
    return "$minute‘$second“"
}
