// Stands in for blankj utilcode's DeviceUtils: the device manufacturer.
package com.blankj.utilcode.util

import android.os.Build

object DeviceUtils {
    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER
}
