/*
 * Splash screen that either shows a third-party splash ad or runs a short progress countdown, then
 * hands off to the main or preferences screen. configViews wires the skip button and asks for main
 * ad info, after an HMS push-token step on some devices. initDatas either requests ad positions
 * through InitAdSubscriber or starts the countdown directly. loadAdBySdk picks GDT, ShiYu or the
 * TT SDK by the splash position's sdk_id. The ad callbacks, skip button, countdown and onResume
 * all leave through jump2Main, which mJumpFlag limits to one navigation and finish.
 */
package com.zalratec.hailiangxs.page.splash

import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.annotation.MainThread
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.huawei.android.hms.agent.HMSAgent
import com.huawei.android.hms.agent.push.handler.GetTokenHandler
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.AdPostion
import com.zalratec.hailiangxs.manager.ReadPrefs
import com.zalratec.hailiangxs.manager.shiyu.ShiYuAdHelper
import com.zalratec.hailiangxs.page.main.MainActivity
import com.zalratec.hailiangxs.page.userPrefs.UserPrefsActivity
import com.zalratec.hailiangxs.utils.AdConfig
import com.zalratec.hailiangxs.utils.PermissionHelper
import com.zalratec.hailiangxs.utils.StatReporter

class SplashActivity : BaseActivity() {

    companion object {
        @JvmStatic
        private val PUSH_EXTRAS_KEY = "PUSH_EXTRAS"

        /**
         * Exposes the private key so callers can set the extra that getLayoutId reads back.
         */
        fun getPushExtrasKey(): String = PUSH_EXTRAS_KEY

        /**
         * 跳转引导页
         * @param context [Context]
         */
        fun start(context: Context?, pushExtras: String?) {
            // A null context starts nothing.
            if (context == null) {
                return
            }
            val splash = Intent(context, SplashActivity::class.java)
            // Null or blank extras are left out, so getLayoutId reads an empty string instead.
            if (!pushExtras.isNullOrBlank()) {
                splash.putExtra(getPushExtrasKey(), pushExtras)
            }
            context.startActivity(splash)
        }
    }

    /**
     * 跳过按钮
     */
    lateinit var mSkipView: SkipView
    /**
     * 是否已经点击跳过按钮
     */
    var mSkipFlag = false
    /**
     * Set by jump2Main and by a ShiYu ad touch; once true, later jump2Main calls and the
     * countdown's end do nothing.
     */
    var mJumpFlag = false
    /**
     * 分享过来的txt文件的完整路径
     */
    private var mTransBookPath: String? = null
    private var mPushExtras = ""

    /**
     * Set when an ad is clicked, so onResume leaves the splash once the user returns from the ad's
     * target.
     */
    var clickAd = false

    private val SKIP_TEXT = ""

    fun loadAdBySdk() {
        val splashPos = AdConfig.getAdBean(AdPostion.SPLASH)
        // With no splash position configured there is no SDK ad, only the countdown.
        if (splashPos == null) {
            startCountDown()
        } else {
            if (splashPos.sdk_id == 1) { //广点通
                loadGDTSplash()
            } else if (splashPos.sdk_id == 8) { //石羽
                loadShiYuAd()
            } else { //穿山甲
                loadTTSplash()
            }
        }
    }

    /**
     * 加载广点通开屏广告
     */
    private fun loadGDTSplash() {
        val tvSkip: TextView = findViewById(R.id.tvSkipView)
        // GDT draws its own countdown into tvSkipView, so that view is shown and the progress skip
        // view is hidden.
        tvSkip.visibility = View.VISIBLE
        mSkipView.visibility = View.GONE
        val splashAD = SplashAD(this, findViewById<RelativeLayout>(R.id.adContainer), findViewById<TextView>(R.id.tvSkipView), AdConfig.getString(R.string.gdt_appid), AdConfig.getString(R.string.gdt_pos_1), object : SplashADListener {

            override fun onADClicked() {
                // Across the ad callbacks, the first report argument is 1 on present, 2 on
                // exposure and 3 on click. The third argument is 2 for GDT and 1 for TT. Failures
                // repeat the present report with status = 0.
                StatReporter.report(3, 1, 2, 1)
                clickAd = true
            }

            override fun onADDismissed() {
                jump2Main()
            }

            override fun onADExposure() {
                StatReporter.report(2, 1, 2, 1)
            }

            override fun onADPresent() {
                StatReporter.report(1, 1, 2, 1)
            }

            override fun onADTick(millisUntilFinished: Long) {
                (findViewById<TextView>(R.id.tvSkipView)).text = String.format(SKIP_TEXT, java.lang.Math.round(millisUntilFinished / 1000f))
            }

            override fun onNoAD(adError: AdError?) {
                StatReporter.report(1, 1, 2, 1, status = 0)
                jump2Main()
            }

        }, 3000)
    }

    /**
     * 加载穿山甲开屏广告
     */
    private fun loadTTSplash() {
        val tvSkip: TextView = findViewById(R.id.tvSkipView)
        // Neither skip control is shown for TT; its splash view reports a skip through onAdSkip.
        tvSkip.visibility = View.GONE
        mSkipView.visibility = View.GONE
        val ttAdNative = TTAdSdk.getAdManager().createAdNative(this)
        val adSlot = AdSlot.Builder()
                .setCodeId(AdConfig.getCodeId(AdPostion.SPLASH))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).build()
        // The trailing 2000 is the load timeout in milliseconds, after which onTimeout leaves for
        // the next screen.
        ttAdNative.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            @MainThread
            override fun onError(code: Int, message: String) {
                jump2Main()
                StatReporter.report(1, 1, 1, 1, status = 0)
            }

            @MainThread
            override fun onSplashAdLoad(ad: TTSplashAd?) {
                // A null ad is ignored without a report.
                if (ad == null) return
                StatReporter.report(1, 1, 1, 1)
                val view = ad.splashView
                findViewById<RelativeLayout>(R.id.adContainer).let {
                    // Any earlier content of the container is replaced by the SDK's splash view.
                    it.removeAllViews()
                    it.addView(view)
                }
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {
                        // The tag on the clicked view makes the click report and clickAd flag
                        // happen once per view, however often it is clicked.
                        if (view.getTag(R.id.tag_click) == null) {
                            StatReporter.report(3, 1, 1, 1)
                            view.setTag(R.id.tag_click, 1)
                            clickAd = true
                        }
                    }

                    override fun onAdShow(view: View, type: Int) {
                        // The same tag scheme limits the exposure report to once per view.
                        if (view.getTag(R.id.tag_show) == null) {
                            StatReporter.report(2, 1, 1, 1)
                            view.setTag(R.id.tag_show, 1)
                        }
                    }

                    override fun onAdSkip() {
                        jump2Main()
                    }

                    override fun onAdTimeOver() {
                        jump2Main()
                    }

                })
            }

            @MainThread
            override fun onTimeout() {
                jump2Main()
            }

        }, 2000)
    }

    /**
     * Adds a full-size stretched image view to the ad container and requests an ad from the fixed
     * ShiYu endpoint. ShiYuAdSubscriber receives both the activity and the image view.
     */
    private fun loadShiYuAd() {
        val iv = ImageView(this)
        iv.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        iv.scaleType = ImageView.ScaleType.FIT_XY
        findViewById<RelativeLayout>(R.id.adContainer).addView(iv)

        val queryStr = ShiYuAdHelper.makeAdQueryStr(XsApp.getInstance(), "")
        BookApi.getInstance().getShiYuAd("http://openapi.jiegames.com/Advertise/getAd", queryStr)
                .subscribe(ShiYuAdSubscriber(this, iv))
    }

    override fun onResume() {
        super.onResume()
        // After an ad click has sent the user elsewhere, coming back leaves the splash instead of
        // resuming it.
        if (clickAd) {
            jump2Main()
        }
    }

    /**
     * Reschedules itself every 16 ms, adding 16 to count, until count reaches max or skip is
     * pressed. With max 1500, counts 0 through 1488 give 94 progress steps, then 1504 ends the run
     * after about 1.5 s. Progress is count/max; for example, 752 gives about 0.50.
     */
    fun countDown(max: Int, count: Int) {
        mSkipView.visibility = View.VISIBLE
        mSkipView.postDelayed({
            if (count < max && !mSkipFlag) {
                mSkipView.setProgress(count.toFloat() / max)
                countDown(max, count + 16)
            } else {
                // After a skip, jump2Main has already run, so the bar is filled only when the
                // countdown completes on its own.
                if (!mSkipFlag) {
                    mSkipView.setProgress(1f)
                }
                // The final jump is dropped while the app is in the background or after another
                // path has already jumped.
                if (AppUtils.isAppForeground() && !mJumpFlag) {
                    jump2Main()
                }
            }
        }, 16)
    }

    /**
     * 跳转到主页面
     */
    fun jump2Main() {
        // Guards against double navigation when several ad callbacks, the skip button or the
        // countdown fire.
        if (mJumpFlag) return
        mJumpFlag = true
        // Users without saved preferences go to UserPrefsActivity, and the push extras are not
        // passed on.
        if (ReadPrefs.hasUserPrefs()) {
            //已经设置过偏好了
            MainActivity.start(this, mPushExtras)
        } else {
            UserPrefsActivity.start(this)
        }
        // Finishing removes the splash, so back does not return to it.
        finish()
    }

    /**
     * Back is swallowed while the splash is showing.
     */
    override fun onBackPressed() {

    }

    override fun configViews() {
        mSkipView = findViewById(R.id.view_skip)
        mSkipView.setOnClickListener {
            mSkipFlag = true
            jump2Main()
        }
        SPUtils.getInstance().put("cacheTask", false)

        // 华为推送token初始化
        if (DeviceUtils.getManufacturer() == "" && TextUtils.isEmpty(ReadPrefs.getPushToken())) {
            HMSAgent.connect(this, ConnectLogger)
            HMSAgent.Push.getToken(object : GetTokenHandler {
                override fun onResult(result: Int) {
                    LogUtils.d("", result)
                    loadMainisSplash()
                }
            })
        } else {
            loadMainisSplash()
        }
    }

    private fun loadMainisSplash() {
        //判断主广告是否包含开屏
        BookApi.getInstance()
                .getMainAdInfo()
                .subscribe(MainAdSubscriber())
    }

    override fun getLayoutId(): Int {
        // Window features must be requested before content is set, so they are applied here, where
        // the layout id is supplied.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // A shared plain-text intent records the path of its data URI; null data leaves the path
        // null.
        if (intent.type == "text/plain") {
            val uri = intent.data
            mTransBookPath = uri?.path
        }
        // A missing extra becomes an empty string, so later comparisons need no null check.
        mPushExtras = intent.getStringExtra(PUSH_EXTRAS_KEY) ?: ""
        return R.layout.activity_splash
    }

    override fun initDatas() {
        if (ReadPrefs.hasUserPrefs()) {
            //回到前台时直接加载开屏广告
            if (mPushExtras == "backToForeground") {
                loadAdBySdk()
                return
            }

            showLoading()

            //加载开屏广告
            BookApi.getInstance()
                    .getAdInfo()
                    .subscribe(InitAdSubscriber(this))
        } else {
            //继续初始化广告位信息
            BookApi.getInstance()
                    .getAdInfo()
                    .subscribe(AdInfoSubscriber())

            startCountDown()
        }
    }

    fun startCountDown() {
        val tvSkip: TextView = findViewById(R.id.tvSkipView)
        tvSkip.visibility = View.GONE

        // 1500 ms of countdown, advanced in 16 ms steps by countDown.
        val maxCount = 1500
        // Users without preferences get the permission request first on Android 6 and later, and
        // the countdown starts in its callback.
        if (!ReadPrefs.hasUserPrefs()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionHelper.requestPermissions(this) {
                    countDown(maxCount, 0)
                }
            } else {
                countDown(maxCount, 0)
            }
            return
        }
        countDown(maxCount, 0)
    }

    override fun getPageName(): String = ""
}
