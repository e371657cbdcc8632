/*
 * Converts units with the app context's display metrics and changes brightness and keep-screen-on
 * on a given activity's window.
 */
package com.zalratec.hailiangxs.utils

import android.app.Activity
import android.view.WindowManager
import com.zalratec.hailiangxs.XsApp

/** Screen size, unit conversions, brightness and keep-screen-on of a window. */
object ScreenUtils {
    /**
     * A getter, so each call reads the current metrics.
     */
    private val dm get() = XsApp.getContext().resources.displayMetrics

    @JvmStatic
    fun getScreenWidth() = dm.widthPixels

    @JvmStatic
    fun getScreenHeight() = dm.heightPixels

    /**
     * Adding 0.5 before toInt rounds to nearest: 10 dp at density 2.625 gives 26.25 + 0.5, so 26.
     */
    fun dp2px(dp: Float) = (dp * dm.density + 0.5f).toInt()
    fun px2dp(px: Float) = (px / dm.density + 0.5f).toInt()
    fun sp2px(sp: Int) = (sp * dm.scaledDensity + 0.5f).toInt()
    fun px2sp(px: Int) = (px / dm.scaledDensity + 0.5f).toInt()

    /** Window brightness, [value] 0..100. */
    fun setBrightness(value: Int, activity: Activity) {
        val lp = activity.window.attributes
        // Clamped to 1..100, then scaled: 0 becomes 0.01, 150 becomes 1.0.
        lp.screenBrightness = value.coerceIn(1, 100) / 100f
        activity.window.attributes = lp
    }

    fun keepScreenOn(activity: Activity, on: Boolean) {
        if (on) activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
