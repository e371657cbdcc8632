/*
 * Handles the server reply after the auto-buy switch is submitted. A non-null reply whose code
 * AdConfig.isSuccess rejects gets its message shown as a toast. A null or successful reply does
 * nothing.
 */
package com.zalratec.hailiangxs.page.read

import com.zalratec.hailiangxs.bean.BaseBean
import com.zalratec.hailiangxs.subscriber.SimpleEasySubscriber
import com.zalratec.hailiangxs.utils.AdConfig
import com.zalratec.hailiangxs.utils.ToastUtils

/** 自动购买开关提交给服务器后的结果：没收下时提示原因 */
class AutoBuySubscriber : SimpleEasySubscriber<BaseBean>() {
    override fun onSuccess(t: BaseBean?) {
        if (t != null && !AdConfig.isSuccess(t.code)) ToastUtils.show(t.message)
    }
}
