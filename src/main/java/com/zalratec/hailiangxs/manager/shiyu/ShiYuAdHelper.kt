package com.zalratec.hailiangxs.manager.shiyu

import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import java.net.URLEncoder

/** Builds the device query of a 石羽 (jiegames openapi) ad request. */
object ShiYuAdHelper {
    private var userAgent: String? = null

    /** Caches the WebView user agent, which the ad server wants with each request. */
    fun init(context: Context) {
        userAgent = WebSettings.getDefaultUserAgent(context)
    }

    fun makeAdQueryStr(context: Context, adId: String): String {
        val dm = context.resources.displayMetrics
        return mapOf(
            "ad_id" to adId, "os" to "android", "os_version" to Build.VERSION.RELEASE,
            "brand" to Build.BRAND, "model" to Build.MODEL, "package" to context.packageName,
            "screen_w" to dm.widthPixels.toString(), "screen_h" to dm.heightPixels.toString(),
            "ua" to (userAgent ?: System.getProperty("http.agent") ?: "")
        ).entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value ?: "", "UTF-8") }
    }
}
