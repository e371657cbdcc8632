/*
 * Shows the result of a VIP payment and sends the user onward. Factory.invoke starts it with a
 * toast text and a success flag. configViews reads price, day and payment fields from
 * VipActivity's companion and sets success or failure text. It then wires the button to leave or
 * to retry PayUtils.pay.
 */
package com.zalratec.hailiangxs.page.vip

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.support.ChangeTabEvent
import com.zalratec.hailiangxs.page.main.MainActivity
import com.zalratec.hailiangxs.utils.PayUtils
import com.zalratec.hailiangxs.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_vip_pay.*
import org.greenrobot.eventbus.EventBus

class VipPayActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_vip_pay

    override fun initDatas() {
    }

    override fun configViews() {
        mTitleView.setOnClickLeftListener { finish() }
        tv_price.text = VipActivity.price
        tv_day.text = VipActivity.day
        ToastUtils.show(intent.getStringExtra("toast"))
        val isSuccess = intent.getBooleanExtra("isSuccess", false)
        if (isSuccess) {
            img_type.setImageResource(R.drawable.ic_vip_success)
            tv_type.text = "您已成功开通VIP会员"
            tv_sure.text = "立即体验"
            // On success the purchase page closes at once, so going back skips it.
            ActivityUtils.finishActivity(VipActivity::class.java)
        } else {
            img_type.setImageResource(R.drawable.ic_vip_fail)
            tv_type.text = "支付失败"
            tv_sure.text = "继续充值"
        }
        tv_sure.setOnClickListener {
            if (isSuccess) {
                // Members get a ChangeTabEvent(2) and the stack unwinds to MainActivity, which
                // stays open; others just close both pay pages.
                if (VipActivity.isVip) {
                    EventBus.getDefault().post(ChangeTabEvent(2))
                    ActivityUtils.finishToActivity(MainActivity::class.java, false)
                } else {
                    ActivityUtils.finishActivity(VipActivity::class.java)
                    finish()
                }
            } else {
                // A retry reuses the payType and payAmount still stored on VipActivity.
                PayUtils.pay(this, VipActivity.payType, VipActivity.payAmount)
            }
        }
    }

    override fun getPageName(): String = "会员权益"

    /**
     * Finishing on stop keeps this page from staying behind once another screen covers it.
     */
    override fun onStop() {
        super.onStop()
        finish()
    }

    /** Opens the payment result page. */
    companion object Factory {
        fun invoke(activity: Activity?, toast: String?, isSuccess: Boolean) {
            val intent = Intent(activity, VipPayActivity::class.java)
            intent.putExtra("toast", toast)
            intent.putExtra("isSuccess", isSuccess)
            activity?.startActivity(intent)
            // The transition is set right after startActivity so it applies to this launch.
            activity?.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }

}
