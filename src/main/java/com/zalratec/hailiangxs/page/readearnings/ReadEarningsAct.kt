/*
 * Keeps a running total of reading points in private preferences and shows it: addIntegral adds to
 * the stored total, and the page opened by start reads the same key when its data loads.
 */
package com.zalratec.hailiangxs.page.readearnings

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R

/** Reading earnings: the points all reading sessions have added up. */
class ReadEarningsAct : BaseActivity() {
    companion object {
        private fun prefs(context: Context) = context.getSharedPreferences("read_earnings", Context.MODE_PRIVATE)

        fun addIntegral(context: Context, points: Int) {
            // Reads the stored total (0 when none is saved yet) and writes back the sum, so a
            // stored 30 plus 5 points saves 35; negative points lower it.
            prefs(context).edit().putInt("integral", prefs(context).getInt("integral", 0) + points).apply()
        }

        fun start(context: Context) = context.startActivity(Intent(context, ReadEarningsAct::class.java))
    }

    override fun getLayoutId() = R.layout.activity_read_earnings

    override fun getPageName() = "阅读收益"

    override fun configViews() {}

    override fun initDatas() {
        findViewById<TextView>(R.id.tvReadIntegral).text = "累计阅读积分：${prefs(this).getInt("integral", 0)}"
    }
}
