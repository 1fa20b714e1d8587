package com.quavivik.hsutils

/**
 *   判断 string 是不是数字
 */
fun isNumeric(string: String): Boolean {
    // At least one digit and nothing else, so "" gives false; signs, spaces and decimal points
    // also give false.
    return string.matches(kotlin.text.Regex("\\d+"))
}
