/*
 * Answers connectivity questions from the active NetworkInfo; the Wi-Fi and mobile checks also
 * require a connection, and no active network counts as not connected.
 */
package com.zalratec.hailiangxs.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

/** The device's active network, through ConnectivityManager. */
object NetworkUtils {
    /**
     * Looked up again on each call, so answers follow network changes.
     */
    private fun active(context: Context): NetworkInfo? =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    @JvmStatic
    fun isConnected(context: Context) = active(context)?.isConnected == true

    @JvmStatic
    fun isWifi(context: Context) = isConnected(context) && active(context)?.type == ConnectivityManager.TYPE_WIFI

    @JvmStatic
    fun isMobile(context: Context) = isConnected(context) && active(context)?.type == ConnectivityManager.TYPE_MOBILE
}
