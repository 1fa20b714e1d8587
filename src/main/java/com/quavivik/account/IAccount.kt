/*
 * Declares a single-method contract; implementations decide how the two boolean flags affect the
 * launch.
 */
package com.quavivik.account

import android.content.Context

interface IAccount {
    /**
     * 调起安全设置
     */
    fun startSecureSettingActivity(context: Context, isWithPayPwd: Boolean, isWithRealName: Boolean)
}
