/*
 * Shows a category screen whose body is one of three ContentView variants, chosen by the
 * fenlei_mode config value. start opens the screen, and configViews builds the chosen view,
 * initializes it and appends it to the view_layout container.
 */
package com.zalratec.hailiangxs.page.fenlei

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView2
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView3
import com.zalratec.hailiangxs.page.main.view.ContentView
import com.zalratec.hailiangxs.utils.AdConfig

class FenLeiActivity : BaseActivity() {

    companion object Factory{
        fun start(context: Context){
            context.startActivity(Intent(context,FenLeiActivity::class.java))
            // overridePendingTransition exists only on Activity, so a plain Context, such as the
            // application context, opens the screen without the slide-in animation.
            if(context is Activity){
                context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
            }
        }
    }

    override fun getPageName(): String {
        return "分类页面"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_view
    }

    override fun initDatas() {

    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .reset()
            .navigationBarEnable(false)
            .statusBarDarkFont(true)
            .init()
    }

    override fun configViews() {
        // the configured mode picks which category layout is shown
        val view : ContentView = when(AdConfig.getConfig(R.string.fenlei_mode)){
            "3"->{
                FenLeiView3(this)
            }

            "2"->{
                FenLeiView2(this)
            }

            else->{
                FenLeiView(this)
            }
        }
        // The view is initialized before it is added, so view_layout only ever receives a prepared
        // view.
        view.initView()
        findViewById<LinearLayout>(R.id.view_layout).addView(view)
    }

}
