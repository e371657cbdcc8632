// Stands in for com.gyf.immersionbar.ImmersionBar (the served one needs AndroidX): the called builder members,
// applied to the window's system-UI flags by init().
package com.gyf.immersionbar

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

class ImmersionBar private constructor(private val activity: Activity) {
    private var darkFont = false
    private var fullScreen = false
    private var hideNav = false
    private var navEnable = true
    private var statusBarView: View? = null

    fun reset() = apply { darkFont = false; fullScreen = false; hideNav = false; navEnable = true; statusBarView = null }
    fun navigationBarEnable(enable: Boolean) = apply { navEnable = enable }
    fun statusBarView(view: View) = apply { statusBarView = view }
    fun statusBarDarkFont(dark: Boolean) = apply { darkFont = dark }
    fun hideBar(bar: BarHide) = apply { hideNav = bar == BarHide.FLAG_HIDE_NAVIGATION_BAR }
    fun fullScreen(full: Boolean) = apply { fullScreen = full }

    fun init() {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = 0
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Below API 23 dark font is dropped; ImmersionBar instead dims the status bar there and
        // uses MIUI or Flyme calls where present.
        if (darkFont && Build.VERSION.SDK_INT >= 23) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (navEnable && (fullScreen || hideNav)) flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        if (navEnable && hideNav) flags = flags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = flags
        statusBarView?.let { v -> v.layoutParams?.let { it.height = com.blankj.utilcode.util.BarUtils.getStatusBarHeight(); v.layoutParams = it } }
    }

    companion object {
        /**
         * Makes a new builder on each call; ImmersionBar.with keeps one instance per activity, so
         * its settings persist between calls.
         */
        @JvmStatic
        fun with(activity: Activity) = ImmersionBar(activity)

        @JvmStatic
        fun hideStatusBar(window: Window) = window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        @JvmStatic
        fun showStatusBar(window: Window) = window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
