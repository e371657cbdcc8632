/*
 * Offers two choices whose click saves the preference as 1 (male) or 2 (female) through ReadPrefs,
 * logs the pick as an event and replaces this page with the main page.
 */
package com.zalratec.hailiangxs.page.userPrefs

import android.content.Context
import android.content.Intent
import android.view.View
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.manager.ReadPrefs
import com.zalratec.hailiangxs.page.main.MainActivity

/** First-run page: the reader picks boys' or girls' books; the choice is saved and the main page opens. */
class UserPrefsActivity : BaseActivity() {
    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, UserPrefsActivity::class.java))
    }

    override fun getLayoutId() = R.layout.activity_user_prefs

    override fun getPageName() = "阅读偏好"

    override fun configViews() {
        findViewById<View>(R.id.tv_prefs_male).setOnClickListener { choose(1) }
        findViewById<View>(R.id.tv_prefs_female).setOnClickListener { choose(2) }
    }

    override fun initDatas() {}

    private fun choose(gender: Int) {
        ReadPrefs.saveUserPrefs(gender)
        trackEvent("阅读偏好", if (gender == 1) "男生" else "女生")
        // The main page is started first and finish then removes this page, so going back does not
        // return to the choice.
        MainActivity.start(this, "")
        finish()
    }
}
