/*
 * Kotlin extensions that build explicit Intents for a reified target class and either start an
 * activity or service from an Activity, Service or any Context, or return the Intent. Overloads
 * differ by an optional extras Bundle, flags and request code. Flags always go through setFlags,
 * which replaces any earlier flags rather than adding to them.
 */
package com.quavivik.intent

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle

// Combines flag with every value of flags by bitwise or
fun Any?.flags(flag: Int, vararg flags: Int): Int {
    // Extends Any? so it can be called in any scope, even on null; flags(0x1, 0x2, 0x4) folds to
    // 0x7, and with no further values the first flag comes back unchanged.
    var result = flag
    for (f in flags) {
        result = result or f
    }
    return result
}

inline fun <reified T : Activity> Activity.start(): Unit {
    startActivity(Intent(this, T::class.java))
}

inline fun <reified T : Activity> Activity.start(flags: Int): Unit {
    startActivity(Intent(this, T::class.java).setFlags(flags))
}

inline fun <reified T : Activity> Activity.start(extras: Bundle): Unit {
    // setFlags(0) leaves no flags set, the same as an Intent built without it.
    startActivity(Intent(this, T::class.java).setFlags(0).putExtras(extras))
}

inline fun <reified T : Activity> Activity.start(extras: Bundle, flags: Int): Unit {
    startActivity(Intent(this, T::class.java).setFlags(flags).putExtras(extras))
}

/**
 * requestCode comes back in this activity's onActivityResult, so callers use it to tell results
 * apart.
 */
inline fun <reified T : Activity> Activity.startForResult(requestCode: Int): Unit {
    startActivityForResult(Intent(this, T::class.java), requestCode)
}

inline fun <reified T : Activity> Activity.startForResult(requestCode: Int, flags: Int): Unit {
    startActivityForResult(Intent(this, T::class.java).setFlags(flags), requestCode)
}

inline fun <reified T : Activity> Activity.startForResult(extras: Bundle, requestCode: Int): Unit {
    startActivityForResult(Intent(this, T::class.java).setFlags(0).putExtras(extras), requestCode)
}

inline fun <reified T : Activity> Activity.startForResult(extras: Bundle, requestCode: Int, flags: Int): Unit {
    startActivityForResult(Intent(this, T::class.java).setFlags(flags).putExtras(extras), requestCode)
}

/**
 * An activity started from a Service, which is not an activity context, needs
 * FLAG_ACTIVITY_NEW_TASK, so the overloads without flags set it.
 */
inline fun <reified T : Activity> Service.start(): Unit {
    startActivity(Intent(this, T::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * The given flags replace FLAG_ACTIVITY_NEW_TASK instead of joining it, so callers must include it
 * themselves, for example through flags().
 */
inline fun <reified T : Activity> Service.start(flags: Int): Unit {
    startActivity(Intent(this, T::class.java).setFlags(flags))
}

inline fun <reified T : Activity> Service.start(extras: Bundle): Unit {
    startActivity(Intent(this, T::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(extras))
}

inline fun <reified T : Activity> Service.start(extras: Bundle, flags: Int): Unit {
    startActivity(Intent(this, T::class.java).setFlags(flags).putExtras(extras))
}

/**
 * T must be a Service here, and startService launches it without binding to it.
 */
inline fun <reified T : Service> Context.start(): Unit {
	startService(Intent(this, T::class.java))
}

inline fun <reified T : Service> Context.start(flags: Int): Unit {
	startService(Intent(this, T::class.java).setFlags(flags))
}

inline fun <reified T : Service> Context.start(extras: Bundle): Unit {
	startService(Intent(this, T::class.java).setFlags(0).putExtras(extras))
}

inline fun <reified T : Service> Context.start(extras: Bundle, flags: Int): Unit {
	startService(Intent(this, T::class.java).setFlags(flags).putExtras(extras))
}

/**
 * Returns the Intent unstarted, so callers can change it further before using it.
 */
inline fun <reified T : Context> Context.intent(): Intent {
    return Intent(this, T::class.java)
}

inline fun <reified T : Context> Context.intent(flags: Int): Intent {
    return Intent(this, T::class.java).setFlags(flags)
}

inline fun <reified T : Context> Context.intent(extras: Bundle): Intent {
    return Intent(this, T::class.java).setFlags(0).putExtras(extras)
}

inline fun <reified T : Context> Context.intent(extras: Bundle, flags: Int): Intent {
    return Intent(this, T::class.java).setFlags(flags).putExtras(extras)
}
