/*
 * Shows check boxes for reader settings, each preset from its stored value and saving every change
 * straight back through SettingManager or ReadConfig, plus a row that opens the flip-mode page.
 * Nothing is pushed to the reader from here, so changes only take effect where the reader reads
 * them again. Opening slides the page in from the right and finish slides it back out to the
 * right.
 */
package com.zalratec.hailiangxs.page.readsettings

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.manager.ReadConfig
import com.zalratec.hailiangxs.manager.SettingManager
import com.zalratec.hailiangxs.page.readflipmodeselect.FlipModeActivity

/** The reader's more-settings page: switches the reader reads on resume, and the way into the flip-mode page. */
class ReadSettingsActivity : BaseActivity() {
    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ReadSettingsActivity::class.java))
            // Must come right after startActivity to apply to this transition: the new page slides
            // in from the right while the old one stays still.
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }

    override fun getLayoutId() = R.layout.activity_read_settings

    override fun getPageName() = "阅读设置页面"

    override fun configViews() {
        val sm = SettingManager.getInstance()
        bind(R.id.cbVolumeFlip, sm.isVolumeFlip()) { sm.setVolumeFlip(it) }
        bind(R.id.cbKeepScreenOn, ReadConfig.isKeepScreenOn()) { ReadConfig.setKeepScreenOn(it) }
        bind(R.id.cbPortrait, ReadConfig.isPortraitLocked()) { ReadConfig.setPortraitLocked(it) }
        bind(R.id.cbFullScreenMenu, sm.isShowFullScreenMenu()) { sm.setShowFullScreenMenu(it) }
        bind(R.id.cbAutoBrightness, sm.isAutoBrightness()) { sm.setAutoBrightness(it) }
        findViewById<TitleView>(R.id.titleView).setOnClickLeftListener { finish() }
        findViewById<android.view.View>(R.id.tvFlipMode).setOnClickListener { FlipModeActivity.start(this) }
    }

    /**
     * The box state is set before the listener is attached, so filling in the stored value does
     * not call save; every later toggle saves at once.
     */
    private fun bind(id: Int, checked: Boolean, save: (Boolean) -> Unit) {
        val box = findViewById<CheckBox>(id)
        box.isChecked = checked
        box.setOnCheckedChangeListener { _, on -> save(on) }
    }

    override fun initDatas() {}

    /**
     * super.finish runs first so the exit animation set after it applies to this close; the
     * title's back button also ends here.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.stay_300, R.anim.out_to_right)
    }
}
