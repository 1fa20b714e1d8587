// Stand-in for the maker's normandy library (not served): the Calendar extension KTimeUtils calls.
package com.quavivik.normandy.extension

import java.util.Calendar

/** Whether this calendar's date is today's date in its own time zone. */
fun Calendar.isToday(): Boolean {
    val now = Calendar.getInstance(timeZone)
    return get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
        get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
}
