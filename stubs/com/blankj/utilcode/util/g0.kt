// Stands in for blankj utilcode's obfuscated LogUtils part "g0": c = debug log of the given values.
package com.blankj.utilcode.util

import android.util.Log

object g0 {
    @JvmStatic
    fun c(vararg contents: Any?) {
        Log.d("XsApp", contents.joinToString(" "))
    }
}
