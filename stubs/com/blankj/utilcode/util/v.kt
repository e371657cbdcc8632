// Stands in for blankj utilcode's obfuscated DeviceUtils part "v": i = the device manufacturer.
package com.blankj.utilcode.util

import android.os.Build

object v {
    @JvmStatic
    fun i(): String = Build.MANUFACTURER
}
