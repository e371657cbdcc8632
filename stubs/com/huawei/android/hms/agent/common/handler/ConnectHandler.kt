// Stands in for the Huawei HMS agent's ConnectHandler (push SDK not available).
package com.huawei.android.hms.agent.common.handler

interface ConnectHandler {
    fun onConnect(retCode: Int)
}
