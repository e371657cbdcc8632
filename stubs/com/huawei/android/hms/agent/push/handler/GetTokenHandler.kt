// Stands in for the Huawei HMS agent's GetTokenHandler (push SDK not available).
package com.huawei.android.hms.agent.push.handler

interface GetTokenHandler {
    fun onResult(rtnCode: Int)
}
