// Stands in for blankj utilcode's AppUtils: whether the app is in the foreground.
package com.blankj.utilcode.util

object AppUtils {
    @JvmStatic
    fun isAppForeground() = Utils.started > 0
}
