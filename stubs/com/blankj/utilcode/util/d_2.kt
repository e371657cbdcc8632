// Stands in for blankj utilcode's obfuscated AppUtils part "d_2": q = app is in the foreground.
package com.blankj.utilcode.util

object d_2 {
    @JvmStatic
    fun q() = Utils.started > 0
}
