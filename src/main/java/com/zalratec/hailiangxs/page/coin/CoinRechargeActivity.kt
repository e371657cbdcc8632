/*
 * Shows the coin plans through showPlans and shows the balance after UserManager.refresh. On the
 * pay button it puts the chosen plan's price, coin count, pay type 2 and amount into VipActivity's
 * shared fields. It then starts payment through PayUtils with the bookId extra, which is 0 when
 * the page was opened without one.
 */
package com.zalratec.hailiangxs.page.coin

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.manager.ReadConfig
import com.zalratec.hailiangxs.manager.UserManager
import com.zalratec.hailiangxs.page.vip.VipActivity
import com.zalratec.hailiangxs.page.vip.showPlans
import com.zalratec.hailiangxs.utils.PayUtils

/** 金币充值：选套餐（元|金币）后支付 */
class CoinRechargeActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_recharge

    override fun getPageName() = "金币充值"

    override fun configViews() {
        // Each plan is [yuan, coins], so a plan of 6 yuan for 600 coins is labelled 600金币  ¥6.
        // plan() is read at click time, so the plan selected at that moment is the one paid.
        val plan = showPlans(R.array.coin_plans, "立即充值") { "${it[1]}金币  ¥${it[0]}" }
        findViewById<TextView>(R.id.tv_recharge_pay).setOnClickListener {
            val p = plan()
            VipActivity.price = "¥${p[0]}"
            VipActivity.day = "${p[1]}金币"
            VipActivity.payType = 2
            VipActivity.payAmount = p[0]
            PayUtils.pay(this, 2, p[0], intent.getIntExtra("bookId", 0))
        }
    }

    override fun initDatas() {
        UserManager.refresh {
            findViewById<TextView>(R.id.tv_recharge_info).text = "金币余额：" + ReadConfig.getCoinBalance()
        }
    }

    companion object {
        fun start(activity: Activity, bookId: Int) {
            activity.startActivity(Intent(activity, CoinRechargeActivity::class.java).putExtra("bookId", bookId))
        }
    }
}
