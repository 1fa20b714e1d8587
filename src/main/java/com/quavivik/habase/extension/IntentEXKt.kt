/*
 * Builds Intents that target a reified class T and starts activities or services with them, with
 * overloads for every mix of an extras Bundle and a flags int. The Activity and Service receiver
 * variants of start and startForResult forward to the private top-level startActivity overloads,
 * and Context.start forwards to the reified startService overloads. Service receivers without
 * explicit flags add FLAG_ACTIVITY_NEW_TASK, because Android needs that flag when an activity is
 * started from a context that is not an Activity. Only flags is visible outside this file.
 */
@file:JvmName("IntentEXKt")

package com.quavivik.habase.extension

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * 支持多个flag写法
 */
fun Any?.flags(flag: Int, vararg flags: Int): Int {
    // Starts from the first flag and ORs in each vararg flag, so flags(0x1, 0x4) gives 0x5; the
    // receiver is ignored and may be null.
    var customFlag: Int = flag
    flags.forEach { flag ->
        customFlag = customFlag or flag
    }
    return customFlag
}


/**
 * Builds the Intent from the component class alone, with no flags and no extras.
 */
private inline fun <reified T : Activity> startActivity(context: Context) {
    context.startActivity(Intent(context, T::class.java))
}

/*************************************** Activity ****************************************/

private inline fun <reified T : Activity> Activity.start() {
    startActivity<T>(this)
}

/**
 * The named argument selects the (context, flags) overload, not the one that takes extras.
 */
private inline fun <reified T : Activity> Activity.start(flags: Int) {
    startActivity<T>(this, flags = flags)
}

private inline fun <reified T : Activity> Activity.start(extras: Bundle) {
    startActivity<T>(this, extras)
}

private inline fun <reified T : Activity> Activity.start(extras: Bundle, flags: Int) {
    startActivity<T>(this, extras, flags)
}

private inline fun <reified T : Activity> Service.start() {
    // FLAG_ACTIVITY_NEW_TASK is required here because a Service is not an Activity context.
    startActivity<T>(this, flags = Intent.FLAG_ACTIVITY_NEW_TASK)
}

/**
 * The caller's flags replace the NEW_TASK default, so callers must include that flag themselves.
 */
private inline fun <reified T : Activity> Service.start(flags: Int) {
    startActivity<T>(this, flags = flags)
}

private inline fun <reified T : Activity> Service.start(extras: Bundle) {
    startActivity<T>(this, extras, Intent.FLAG_ACTIVITY_NEW_TASK)
}

private inline fun <reified T : Activity> Service.start(extras: Bundle, flags: Int) {
    startActivity<T>(this, extras, flags)
}

private inline fun <reified T : Activity> startActivity(context: Context, extras: Bundle) {
    // setFlags replaces all flags, so 0 leaves the Intent with none before the extras are added.
    context.startActivity(Intent(context, T::class.java).setFlags(0)
        .also { it.putExtras(extras) })
}

private inline fun <reified T : Activity> startActivity(context: Context, extras: Bundle, flags: Int) {
    context.startActivity(Intent(context, T::class.java).setFlags(flags)
        .also { it.putExtras(extras) })
}

private inline fun <reified T : Activity> startActivity(context: Context, flags: Int) {
    context.startActivity(Intent(context, T::class.java).setFlags(flags))
}

private inline fun <reified T : Activity> Activity.startForResult(requestCode: Int) {
    startActivityForResult(Intent(this, T::class.java), requestCode)
}

private inline fun <reified T : Activity> Activity.startForResult(requestCode: Int, flags: Int) {
    startActivityForResult(Intent(this, T::class.java).setFlags(flags), requestCode)
}

/**
 * Although extras is nullable, a null value throws NullPointerException at extras!!.
 */
private inline fun <reified T : Activity> Activity.startForResult(extras: Bundle?, requestCode: Int) {
    startActivityForResult(Intent(this, T::class.java).setFlags(0)
        .also { it.putExtras(extras!!) }, requestCode)
}

private inline fun <reified T : Activity> Activity.startForResult(extras: Bundle?, requestCode: Int, flags: Int) {
    startActivityForResult(Intent(this, T::class.java).setFlags(flags)
        .also { it.putExtras(extras!!) }, requestCode)
}
/*************************************** Activity 结束 *************************************/


/*************************************** Service ****************************************/

private inline fun <reified T : Service> Context.start() {
    // The explicit type argument resolves to the reified startService overload below, not to
    // Context.startService.
    startService<T>()
}

private inline fun <reified T : Service> Context.start(flags: Int) {
    startService<T>(flags = flags)
}

private inline fun <reified T : Service> Context.start(extras: Bundle) {
    startService<T>(extras)
}

private inline fun <reified T : Service> Context.start(extras: Bundle, flags: Int) {
    startService<T>(extras, flags)
}

private inline fun <reified T : Service> Context.startService() {
    // No type argument is given here, so this calls the platform Context.startService(Intent)
    // member.
    startService(Intent(this, T::class.java))
}

private inline fun <reified T : Service> Context.startService(flags: Int) {
    startService(Intent(this, T::class.java).setFlags(flags))
}

private inline fun <reified T : Service> Context.startService(extras: Bundle) {
    startService(Intent(this, T::class.java).setFlags(0)
        .also { it.putExtras(extras) })
}

private inline fun <reified T : Service> Context.startService(extras: Bundle, flags: Int) {
    startService(Intent(this, T::class.java).setFlags(flags)
        .also { it.putExtras(extras) })
}

/*************************************** Service 结束 *************************************/

/*********************************** 简单Intent ****************************************/
private inline fun <reified T : Context> Context.intent(): Intent {
    return Intent(this, T::class.java)
}

private inline fun <reified T : Context> Context.intent(flags: Int): Intent {
    return Intent(this, T::class.java).setFlags(flags)
}

private inline fun <reified T : Context> Context.intent(extras: Bundle): Intent {
    return Intent(this, T::class.java).setFlags(0).also { it.putExtras(extras) }
}

private inline fun <reified T : Context> Context.intent(extras: Bundle, flags: Int): Intent {
    return Intent(this, T::class.java).setFlags(flags).also { it.putExtras(extras) }
}


/*********************************** 简单Intent完毕 ****************************************/
