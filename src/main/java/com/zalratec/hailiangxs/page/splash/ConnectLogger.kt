/*
 * Singleton HMS connect handler that only writes the connection result code to the debug log.
 */
package com.zalratec.hailiangxs.page.splash

import com.blankj.utilcode.util.LogUtils
import com.huawei.android.hms.agent.common.handler.ConnectHandler

object ConnectLogger : ConnectHandler {

    override fun onConnect(retCode: Int) {
        LogUtils.d("connect result" + retCode)
    }
}
