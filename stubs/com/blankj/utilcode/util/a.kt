// Stands in for blankj utilcode's obfuscated ActivityUtils part "a": b = activity in stack, c = start activity.
package com.blankj.utilcode.util

import android.content.Intent

object a {
    @JvmStatic
    fun b(cls: Class<*>) = Utils.activities.any { it.javaClass == cls && !it.isFinishing }

    @JvmStatic
    fun c(cls: Class<*>) {
        val top = a_2.f()
        if (top != null) top.startActivity(Intent(top, cls))
        else Utils.app.startActivity(Intent(Utils.app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
