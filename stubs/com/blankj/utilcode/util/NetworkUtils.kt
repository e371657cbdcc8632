// Stands in for blankj utilcode's NetworkUtils (obfuscated member names): b = a network is connected.
package com.blankj.utilcode.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    @JvmStatic
    fun b(): Boolean {
        val cm = Utils.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
