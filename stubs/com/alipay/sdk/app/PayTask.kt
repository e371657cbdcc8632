// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served here). It pays nothing and
// always answers unpaid ("6001"); only a test's own call may set resultStatus to "9000" (paid).
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {

    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to resultStatus, "memo" to if (resultStatus == "9000") "支付成功" else "用户取消", "result" to "")

    companion object {
        @JvmStatic
        var resultStatus = "6001"
    }
}
