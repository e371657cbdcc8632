// Stands in for blankj utilcode's LogUtils: d = debug log of the given values.
package com.blankj.utilcode.util

import android.util.Log

object LogUtils {
    @JvmStatic
    fun d(vararg contents: Any?) {
        Log.d("XsApp", contents.joinToString(" "))
    }
}
