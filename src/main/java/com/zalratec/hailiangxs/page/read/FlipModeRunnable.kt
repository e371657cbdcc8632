package com.zalratec.hailiangxs.page.read

import com.zalratec.hailiangxs.bean.support.RecreateReadActivity
import com.zalratec.hailiangxs.manager.ReadConfig
import org.greenrobot.eventbus.EventBus

/** Keeps the chosen flip mode and has the reader rebuild its page view in it. */
class FlipModeRunnable(private val mode: Int) : Runnable {
    override fun run() {
        ReadConfig.setFlipMode(mode)
        EventBus.getDefault().post(RecreateReadActivity())
    }
}
