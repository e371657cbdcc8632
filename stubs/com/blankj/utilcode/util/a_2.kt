// Stands in for blankj utilcode's obfuscated "a_2": f = the top (last resumed, still alive) activity.
package com.blankj.utilcode.util

import android.app.Activity

object a_2 {
    @JvmStatic
    fun f(): Activity? = Utils.activities.lastOrNull()
}
