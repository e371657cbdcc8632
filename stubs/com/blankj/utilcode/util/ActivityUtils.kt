// Stands in for blankj utilcode's ActivityUtils: the activity stack that Utils tracks.
package com.blankj.utilcode.util

import android.app.Activity
import android.content.Intent

object ActivityUtils {
    /** The top (last resumed, still alive) activity. */
    @JvmStatic
    fun getTopActivity(): Activity? = Utils.activities.lastOrNull()

    @JvmStatic
    fun isActivityExistsInStack(cls: Class<*>) = Utils.activities.any { it.javaClass == cls && !it.isFinishing }

    @JvmStatic
    fun startActivity(cls: Class<*>) {
        val top = getTopActivity()
        if (top != null) top.startActivity(Intent(top, cls))
        else Utils.app.startActivity(Intent(Utils.app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Finishes the activities above the last [cls] one, and that one too when [includeSelf]. */
    @JvmStatic
    fun finishToActivity(cls: Class<*>, includeSelf: Boolean) {
        val stack = Utils.activities.toList()
        val i = stack.indexOfLast { it.javaClass == cls }
        if (i < 0) return
        stack.subList(if (includeSelf) i else i + 1, stack.size).forEach { it.finish() }
    }

    /** Finishes every [cls] activity. */
    @JvmStatic
    fun finishActivity(cls: Class<*>) = Utils.activities.filter { it.javaClass == cls }.forEach { it.finish() }
}
