/*
 * Shows a vertical list of font choices from SettingManager, and slides out to the right when
 * closed. configViews finds the title bar and the list, creates the FontAdapter and makes the back
 * button finish the page. initDatas hands the fonts to that adapter, so it relies on the adapter
 * already existing.
 */
package com.zalratec.hailiangxs.page.fontsettings

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.manager.SettingManager

class FontSettingsActivity : BaseActivity() {
    private var titleView: TitleView? = null
    private var recyclerView: RecyclerView? = null
    private var fontAdapter: FontAdapter? = null

    companion object {
        fun start(activity: Activity?) {
            // A null activity is ignored, so callers can pass a host that may be absent without
            // checking it first.
            if (activity == null) return
            activity.startActivity(Intent(activity, FontSettingsActivity::class.java))
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }

    override fun getPageName(): String {
        return "字体设置页面"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_font_settings
    }

    override fun initDatas() {
        // While fontAdapter is still null, the safe call drops the font list without an error.
        fontAdapter?.setData(SettingManager.getFonts())
    }

    override fun finish() {
        // The exit animation is set in finish itself, so the back button and any other finish call
        // both slide the page out.
        super.finish()
        overridePendingTransition(R.anim.stay_300, R.anim.out_to_right)
    }

    override fun configViews() {
        titleView = findViewById(R.id.titleView)
        recyclerView = findViewById(R.id.rv_font)
        fontAdapter = FontAdapter(this)
        recyclerView?.run {
            layoutManager = LinearLayoutManager(this@FontSettingsActivity, LinearLayoutManager.VERTICAL, false)
            adapter = fontAdapter
        }
        titleView?.setOnClickLeftListener(object : TitleView.OnClickLeftListener {
            override fun onClick() {
                finish()
            }
        })
    }
}
