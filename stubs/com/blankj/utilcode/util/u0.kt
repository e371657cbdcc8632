// Stands in for blankj utilcode's obfuscated ScreenUtils part "u0": f = screen width in px.
package com.blankj.utilcode.util

object u0 {
    @JvmStatic
    fun f() = Utils.app.resources.displayMetrics.widthPixels
}
