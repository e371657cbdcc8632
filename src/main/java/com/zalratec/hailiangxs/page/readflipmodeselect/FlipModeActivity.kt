/*
 * Shows a titled screen listing five page-flip choices, each a label paired with a code from 1 to
 * 5, in a vertical RecyclerView. configViews creates the adapter and wires the list and the back
 * button. initDatas then fills that adapter, so it depends on configViews having run first.
 * Launcher.start and finish pair their slide animations so the screen enters from the right and
 * leaves to the right.
 */
package com.zalratec.hailiangxs.page.readflipmodeselect

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.FIlpModeBean
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.page.fontsettings.FilpModeAdapter

class FlipModeActivity : BaseActivity(){
    private var titleView:TitleView?=null //标题栏
    private var flipList:RecyclerView?=null
    private var flipModeAdapter: FilpModeAdapter?=null
    /**
     * Any exit that goes through finish, the title's back click included, plays the slide-out to
     * the right that mirrors Launcher.start.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.stay_300, R.anim.out_to_right)
    }

    override fun configViews(){
        titleView=findViewById(R.id.titleView)
        flipList=findViewById(R.id.rv_flip)

        flipModeAdapter = FilpModeAdapter(this)

        flipList?.apply {
            layoutManager= LinearLayoutManager(this@FlipModeActivity,LinearLayoutManager.VERTICAL,false)
            adapter=flipModeAdapter
        }

        titleView?.apply {
            // Going through finish rather than closing the screen another way keeps the exit
            // animation.
            onClickLeftListener=object :TitleView.OnClickLeftListener{
                override fun onClick() {
                    finish()
                }
            }
        }

    }

    override fun initDatas() {
        // The codes 1 to 5 follow display order. If the adapter is still null, the safe call skips
        // the list and the screen shows no choices.
        flipModeAdapter?.setData(mutableListOf(FIlpModeBean("报纸翻页",1),
                FIlpModeBean("仿真翻页",2),
                FIlpModeBean("上下滚动",3),
                FIlpModeBean("上下翻页",4),
                FIlpModeBean("无动画",5)
        ))

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_flip_settings
    }


    override fun getPageName(): String="翻页方式页面"

    companion object Launcher{
        /**
         * A null context does nothing. overridePendingTransition is called right after
         * startActivity so that it applies to this launch.
         */
        fun start(context: Activity?){
            if (context!=null){
                context.startActivity(Intent(context,FlipModeActivity::class.java))
                context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
            }

        }
    }

}
