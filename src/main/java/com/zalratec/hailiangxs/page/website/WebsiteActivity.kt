/*
 * Opens a URL in an in-app WebView under a TitleView: start() passes the URL and title as intent
 * extras, configViews() sets the title and the back action, and initDatas() loads the page.
 */
package com.zalratec.hailiangxs.page.website

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.commonViews.TitleView

/** Shows a web page under a title bar; links open inside the page. */
class WebsiteActivity : BaseActivity() {

    companion object {
        fun start(context: Activity, url: String?, title: String?) {
            context.startActivity(Intent(context, WebsiteActivity::class.java)
                    .putExtra("url", url).putExtra("title", title))
            // overridePendingTransition applies to the transition just started, so it has to come
            // right after startActivity.
            context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_website

    override fun getPageName(): String = "网页"

    override fun configViews() {
        findViewById<TitleView>(R.id.title_bar).run {
            setTitle(intent.getStringExtra("title"))
            setOnClickLeftListener { finish() }
        }
    }

    override fun initDatas() {
        findViewById<WebView>(R.id.web_view).run {
            settings.javaScriptEnabled = true
            // Setting any WebViewClient makes link taps load in this WebView rather than leave the
            // app.
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra("url") ?: "")
        }
    }
}
