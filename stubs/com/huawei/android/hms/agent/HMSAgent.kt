// Stands in for the Huawei HMS agent (push SDK not available): connect and token requests report failure codes.
package com.huawei.android.hms.agent

import android.app.Activity
import com.huawei.android.hms.agent.common.handler.ConnectHandler
import com.huawei.android.hms.agent.push.handler.GetTokenHandler

object HMSAgent {
    /** HMS agent's AgentResultCode.HMSAGENT_NO_INIT: no HMS services on this device. */
    private const val NO_INIT = -1000

    fun connect(activity: Activity, handler: ConnectHandler) = handler.onConnect(NO_INIT)

    object Push {
        fun getToken(handler: GetTokenHandler) = handler.onResult(NO_INIT)
    }
}
