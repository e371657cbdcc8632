package com.zalratec.hailiangxs.page.splash

import com.blankj.utilcode.util.g0
import com.huawei.android.hms.agent.common.handler.ConnectHandler

object ConnectLogger : ConnectHandler {

    override fun onConnect(retCode: Int) {
        g0.c("connect result" + retCode)
    }
}
