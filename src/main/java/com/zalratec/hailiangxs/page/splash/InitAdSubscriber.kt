/*
 * Handles the ad-info request that the splash screen makes for users who already have preferences,
 * and decides how the splash continues. On a success code it stores the ad positions and loads the
 * splash SDK ad, after a permission request on Android 6 and later. It then sets up main and float
 * ads by their sdk_id. On a failure code or an error, the splash falls back to its own countdown.
 */
package com.zalratec.hailiangxs.page.splash

import android.os.Build
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.bean.AdInfoResp
import com.zalratec.hailiangxs.manager.AdManager
import com.zalratec.hailiangxs.subscriber.SimpleEasySubscriber
import com.zalratec.hailiangxs.utils.AdConfig
import com.zalratec.hailiangxs.utils.PermissionHelper

class InitAdSubscriber(private val activity: SplashActivity) : SimpleEasySubscriber<AdInfoResp>() {

    override fun onError(e: Throwable?) {
        super.onError(e)
        activity.startCountDown()
    }

    /**
     * The loading indicator shown before the request is hidden here, whatever the outcome.
     */
    override fun onFinish(success: Boolean, t: AdInfoResp?, e: Throwable?) {
        super.onFinish(success, t, e)
        activity.hideLoading()
    }

    override fun onSuccess(t: AdInfoResp?) {
        super.onSuccess(t)
        //判断接口返回的结果
        if (AdConfig.isSuccess(t?.code)) {
            //广告位信息保存到本地
            XsApp.getInstance().adInfo = t?.result

            // On M and later, loadAdBySdk waits for PermissionHelper's callback; earlier versions
            // load at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionHelper.requestPermissions(activity) {
                    activity.loadAdBySdk()
                }
            } else {
                activity.loadAdBySdk()
            }

            //主广告初始化
            var adPos = AdConfig.getAdBean("pos_8")
            if (adPos != null) {
                // pos_8 picks the main-ad setup: sdk_id 4 and 8 each have their own init, and any
                // other id sets up nothing.
                if (adPos.sdk_id == 4) {
                    AdManager.initMainAd(activity)
                } else if (adPos.sdk_id == 8) {
                    AdManager.initShiYuAd()
                }
            }

            //启动页浮层广告
            adPos = AdConfig.getAdBean("pos_2")
            if (adPos != null && adPos.sdk_id == 1) {
                //初始化浮层
                AdManager.initFloatAd(activity)
            }

        } else {
            // A non-success code stores nothing and falls back to the countdown, which ends in
            // jump2Main.
            activity.startCountDown()
        }
    }
}
