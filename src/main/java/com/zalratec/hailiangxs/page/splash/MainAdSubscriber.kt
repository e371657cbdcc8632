package com.zalratec.hailiangxs.page.splash

import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.bean.AdInfoResp
import com.zalratec.hailiangxs.bean.AdPostion
import com.zalratec.hailiangxs.manager.AdManager
import com.zalratec.hailiangxs.subscriber.SimpleEasySubscriber
import com.zalratec.hailiangxs.utils.AdConfig

/** The main SDK's slots: when they include the splash slot, that SDK is set up before the splash ad loads. */
class MainAdSubscriber : SimpleEasySubscriber<AdInfoResp>() {
    override fun onSuccess(t: AdInfoResp?) {
        if (AdConfig.isSuccess(t?.code) && t?.result?.containsKey(AdPostion.SPLASH) == true) AdManager.initMainAd(XsApp.getContext())
    }
}
