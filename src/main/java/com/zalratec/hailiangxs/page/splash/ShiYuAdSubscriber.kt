/*
 * Handles the splash ad's response: a usable picture is loaded, made tappable, reported as shown
 * and followed by the countdown, while a missing response or picture goes straight to the main
 * page through onFail.
 */
package com.zalratec.hailiangxs.page.splash

import android.widget.ImageView
import com.zalratec.hailiangxs.bean.ShiYuAdResp
import com.zalratec.hailiangxs.manager.AdManager
import com.zalratec.hailiangxs.subscriber.SimpleEasySubscriber
import com.zalratec.hailiangxs.utils.ImageUtils
import com.zalratec.hailiangxs.utils.StatReporter

/** The 石羽 splash ad's answer: shows its picture in [iv] during the countdown, or goes on when there is none. */
class ShiYuAdSubscriber(private val activity: SplashActivity, private val iv: ImageView) : SimpleEasySubscriber<ShiYuAdResp>() {
    override fun onSuccess(t: ShiYuAdResp?) {
        val ad = t?.data
        // A null response or an empty image URL is handled the same as a failed request.
        if (t == null || ad?.img_url.isNullOrEmpty()) return onFail("no ad")
        StatReporter.report(1, 1, 3, 1)
        ImageUtils.loadImage(iv, ad?.img_url)
        iv.setOnTouchListener(ShiYuTouchListener(ShiYuAdHolder(activity, t)))
        AdManager.reportShiYu(ad?.show_report)
        StatReporter.report(2, 1, 3, 1)
        activity.startCountDown()
    }

    override fun onFail(reason: String?) {
        StatReporter.report(1, 1, 3, 1, status = 0)
        activity.jump2Main()
    }
}
