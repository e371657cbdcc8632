/*
 * Builds the membership purchase page on the shared recharge layout: showPlans lists plans from a
 * string array and returns a picker, the pay button stores the chosen plan in the companion fields
 * and calls PayUtils, and initDatas refreshes the user to show the expiry date. The companion
 * fields outlive the page and keep the last payment's details.
 */
package com.zalratec.hailiangxs.page.vip

import android.app.Activity
import android.content.Intent
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.manager.UserManager
import com.zalratec.hailiangxs.utils.PayUtils
import java.text.SimpleDateFormat
import java.util.Date

/** 开通会员：选套餐（天数|元）后支付 */
class VipActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_recharge

    override fun getPageName() = "开通会员"

    override fun configViews() {
        // Set from the launch extra first, then replaced by the server's value once the refresh in
        // initDatas returns.
        isVip = intent.getBooleanExtra("isVip", false)
        val plan = showPlans(R.array.vip_plans, "立即开通") { "${it[0]}天会员  ¥${it[1]}" }
        findViewById<TextView>(R.id.tv_recharge_pay).setOnClickListener {
            val p = plan()
            day = "${p[0]}天"
            price = "¥${p[1]}"
            payType = 1
            // A plan "30|18" stores day "30天", price "¥18" and amount "18".
            payAmount = p[1]
            PayUtils.pay(this, payType, payAmount, intent.getIntExtra("bookId", 0))
        }
    }

    override fun initDatas() {
        UserManager.refresh {
            isVip = UserManager.isVip()
            findViewById<TextView>(R.id.tv_recharge_info).text = if (isVip) "会员有效期至 " +
                SimpleDateFormat("yyyy-MM-dd").format(Date(UserManager.getUserInfo().vip_effective_time * 1000)) else "您还不是会员"
        }
    }

    companion object {
        /** 最近一次支付的套餐价格、天数（结果页显示），类型（1 会员，2 金币）与金额（重试用） */
        var price = ""
        var day = ""
        var isVip = false
        var payType = 1
        var payAmount = ""

        fun start(activity: Activity, isVip: Boolean, bookId: Int) {
            activity.startActivity(Intent(activity, VipActivity::class.java).putExtra("isVip", isVip).putExtra("bookId", bookId))
        }
    }
}

/** 标题、支付按钮文字，并把 [arrayId] 的套餐（"a|b"）列成单选项；返回取所选套餐的函数 */
internal fun BaseActivity.showPlans(arrayId: Int, payText: String, label: (List<String>) -> String): () -> List<String> {
    mTitleView.setTitle(getPageName())
    mTitleView.setOnClickLeftListener { finish() }
    findViewById<TextView>(R.id.tv_recharge_pay).text = payText
    val group = findViewById<RadioGroup>(R.id.rg_recharge_plans)
    val plans = resources.getStringArray(arrayId).map { it.split("|") }
    plans.forEach { group.addView(RadioButton(this).apply { id = android.view.View.generateViewId(); text = label(it) }) }
    // Selects the first plan so the picker below finds a checked button; the array must hold at
    // least one plan.
    group.check(group.getChildAt(0).id)
    // Maps the checked button back to its position in the group, which equals its plan's index
    // because buttons were added in array order.
    return { plans[group.indexOfChild(group.findViewById(group.checkedRadioButtonId))] }
}
