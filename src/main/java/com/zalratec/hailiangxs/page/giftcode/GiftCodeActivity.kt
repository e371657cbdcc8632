/*
 * Lets the user redeem a gift code. A GIF banner links to a web page, and the convert button sends
 * the entered code through BookApi. On a success code, it shows the coins in a dialog, posts
 * RefreshCoinEvent on the default EventBus and records an event through XsApp. Otherwise it shows
 * the server message as a toast. Loading is shown before the request and hidden in onFinish, which
 * also clears the input.
 */
package com.zalratec.hailiangxs.page.giftcode

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.GiftConvertResp
import com.zalratec.hailiangxs.bean.RefreshCoinEvent
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.subscriber.SimpleEasySubscriber
import com.zalratec.hailiangxs.page.website.WebsiteActivity
import com.zalratec.hailiangxs.utils.AdConfig
import com.zalratec.hailiangxs.utils.DialogUtils
import com.zalratec.hailiangxs.utils.ToastUtils
import com.zalratec.hailiangxs.utils.image.ImageLoader
import org.greenrobot.eventbus.EventBus

class GiftCodeActivity : BaseActivity() {
    companion object Factory{
        /**
         * Takes an Activity rather than a Context because the slide-in transition needs
         * overridePendingTransition.
         */
        fun start(context: Activity){
            context.startActivity(Intent(context, GiftCodeActivity::class.java))
            context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }
    override fun getPageName(): String {
        return "礼包码"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gift_code
    }

    override fun initDatas() {
        ImageLoader.loadGif(findViewById<ImageView>(R.id.ivCodeLink), R.mipmap.gif_gift_code)
        // Tapping the banner opens WebsiteActivity with the address held in the GET_GIFT_CODE
        // config value.
        findViewById<ImageView>(R.id.ivCodeLink).setOnClickListener {
            WebsiteActivity.start(this,AdConfig.getConfig(R.string.GET_GIFT_CODE),"天天领积分")
        }
    }

    override fun configViews() {
        val title = findViewById<TitleView>(R.id.title_bar)
        title.setOnClickLeftListener(object :TitleView.OnClickLeftListener{
            override fun onClick() {
                finish()
            }

        })
        val convertButton = findViewById<TextView>(R.id.tvConvert)
        convertButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                //获取数据
                val code = findViewById<EditText>(R.id.mSearchTv).text.toString()
                // isBlank rejects empty and whitespace-only input such as "   " before any request
                // is made, but a non-blank code is sent exactly as typed.
                if(code.isBlank()){
                    ToastUtils.show("请输入礼包码")
                }else{
                    // Loading is shown only once a request is about to be made; the hideLoading
                    // call in onFinish is its counterpart.
                    showLoading(false)
                    //不为空
                    BookApi.getInstance()
                        .convertGiftCode(code).subscribe(object : SimpleEasySubscriber<GiftConvertResp>(){
                            override fun onSuccess(resp: GiftConvertResp?) {
                                // Success is decided by the response code through
                                // AdConfig.isSuccess, not by onSuccess being called; a null
                                // response passes a null code.
                                if (AdConfig.isSuccess(resp?.code)) {
                                    // run binds the result as this, so coin is read from the
                                    // result. If the result is null, there is no dialog, no event
                                    // and no toast.
                                    resp?.result?.run {
                                        DialogUtils.showGiftCoinDialog(this@GiftCodeActivity,coin)
                                        EventBus.getDefault().post(RefreshCoinEvent())
                                        XsApp.getInstance().onEvent(
                                            "我的页",
                                            "礼包码-兑换"
                                        )
                                    }

                                } else {
                                    ToastUtils.show(resp?.message)
                                }
                            }

                            override fun onFail(message: String?) {
                                super.onFail(message)
                            }

                            override fun onFinish(success: Boolean, convertResp: GiftConvertResp?, e: Throwable?) {
                                super.onFinish(success, convertResp, e)
                                //成功与否都要将文本内容变为空
                                findViewById<EditText>(R.id.mSearchTv).setText("")
                                //取消加载
                                hideLoading()
                            }

                            override fun onError(e: Throwable?) {
                                super.onError(e)
                            }

                        })

                }
            }
        })
    }

}
