/*
 * Runs an Alipay PayTask for a VIP or coin order off the main thread, then on the main thread
 * posts the matching success event and opens VipPayActivity with the result.
 */
package com.zalratec.hailiangxs.utils

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.zalratec.hailiangxs.bean.BuyCoinSuccessEvent
import com.zalratec.hailiangxs.bean.OpenVipEvent
import com.zalratec.hailiangxs.page.vip.VipPayActivity
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object PayUtils {

    /**
     * 支付：[payType] 1 开通会员，2 充值金币；[payAmount] 金额（元）；[bookId] 从哪本书来。结果交给 VipPayActivity 显示
     */
    @JvmStatic
    @JvmOverloads
    fun pay(activity: Activity, payType: Int, payAmount: String, bookId: Int = 0) {
        val order = "pay_type=$payType&total_amount=$payAmount&book_id=$bookId"
        // payV2 blocks until the payment flow ends, so it runs on the io scheduler.
        Observable.fromCallable { PayTask(activity).payV2(order, true) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                val paid = result["resultStatus"] == "9000"
                // Only resultStatus "9000" counts as paid; payType 1 posts OpenVipEvent, any other
                // type BuyCoinSuccessEvent.
                if (paid) EventBus.getDefault().post(if (payType == 1) OpenVipEvent(true) else BuyCoinSuccessEvent())
                VipPayActivity.invoke(activity, result["memo"], paid)
            }
    }
}
