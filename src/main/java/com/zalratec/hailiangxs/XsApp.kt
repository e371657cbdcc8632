package com.zalratec.hailiangxs

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.AdInfoResp
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.RefreshCoinEvent
import com.zalratec.hailiangxs.bean.SysInitResp
import com.zalratec.hailiangxs.bean.support.RecreateReadActivity
import com.zalratec.hailiangxs.manager.BookShelfManager
import com.zalratec.hailiangxs.manager.ReadConfig
import com.zalratec.hailiangxs.manager.UserManager
import com.zalratec.hailiangxs.subscriber.SimpleEasySubscriber
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/** The application: ad slots and start-up settings from the server, the bookshelf, event tracking. */
class XsApp : Application() {
    companion object {
        private lateinit var instance: XsApp

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getContext(): Context = instance

        /** Switches the reader's night mode; an open reader rebuilds its pages in the new theme. */
        @JvmStatic
        fun setNightMode(night: Boolean) {
            ReadConfig.setNightMode(night)
            EventBus.getDefault().post(RecreateReadActivity())
        }
    }

    /** Ad slots by key ("pos_1"...), from the server's ad info. */
    var adInfo: HashMap<String, AdInfoResp.AdBean>? = null
    private var sysInit = SysInitResp.SysInitBean()
    private var sysInitState = 0 // 0 not loaded, 1 loading, 2 loaded
    private val shelf by lazy { BookShelfManager.load() }

    val isAppForeground get() = AppUtils.isAppForeground()

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
        EventBus.getDefault().register(this)
    }

    /** A redeemed gift code changed the coins: reload the user. */
    @Subscribe
    fun onRefreshCoin(event: RefreshCoinEvent) = UserManager.refresh {}

    /** The server's start-up settings (empty until loaded). */
    fun getSysInitBean() = sysInit

    /** Asks the server for the user and its start-up settings unless they are loaded or on the way; BaseActivity calls it for each screen. */
    fun loadSysInit() {
        if (sysInitState != 0) return
        sysInitState = 1
        UserManager.refresh {}
        BookApi.getInstance().getSysInit().subscribe(object : SimpleEasySubscriber<SysInitResp>() {
            override fun onSuccess(t: SysInitResp?) {
                t?.result?.let { sysInit = it }
            }

            override fun onFinish(success: Boolean, t: SysInitResp?, e: Throwable?) {
                sysInitState = if (success && t?.result != null) 2 else 0
            }
        })
    }

    fun getShelfBooks(): MutableList<Books.Book> = shelf

    /** Event tracking (no analytics SDK here: events go to the log). */
    fun onEvent(event: String, label: String?) = LogUtils.d("event", event, label)
}
