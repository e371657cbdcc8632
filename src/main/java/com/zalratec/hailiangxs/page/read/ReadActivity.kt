/*
 * Runs the reading screen for one Books.Book. The companion launch helpers debounce and prepare a
 * launch, onCreate resolves the book and a 1-based chapter, and initDatas loads the catalog from
 * cache, from the book's chapter_list or from the network. Each accepted catalog goes through
 * initCatalogs, which rebuilds the table of contents, the settings and bookmark panels and a
 * BaseReadView chosen by flip mode, then opens the chapter through readChapter, which callers
 * unlock by clearing chapterDataReady. Menu taps, keys, a one-minute Timer and EventBus
 * subscribers share currentChapter, mCatalogs, mHideReadBar and the page widget, and drive the
 * bars, VIP overlay, banner ad and speech reading.
 */
package com.zalratec.hailiangxs.page.read

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTBannerAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.AdBeanRefreshEvent
import com.zalratec.hailiangxs.bean.AdPostion
import com.zalratec.hailiangxs.bean.BookBean
import com.zalratec.hailiangxs.bean.BookCatalogs
import com.zalratec.hailiangxs.bean.BookChapterBean
import com.zalratec.hailiangxs.bean.BookResp
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.BuyChapterBean
import com.zalratec.hailiangxs.bean.BuyChapterSuccessEvent
import com.zalratec.hailiangxs.bean.BuyCoinSuccessEvent
import com.zalratec.hailiangxs.bean.ChangeCatalogStatusEvent
import com.zalratec.hailiangxs.bean.ChapterBuyResp
import com.zalratec.hailiangxs.bean.ChapterCacheEvent
import com.zalratec.hailiangxs.bean.ChapterWrapper
import com.zalratec.hailiangxs.bean.CloseBookReadEvent
import com.zalratec.hailiangxs.bean.ListenBookEvent
import com.zalratec.hailiangxs.bean.MineResp
import com.zalratec.hailiangxs.bean.OpenVipEvent
import com.zalratec.hailiangxs.bean.PreLoadChapterBottomFeedEvent
import com.zalratec.hailiangxs.bean.PreLoadFeedEvent
import com.zalratec.hailiangxs.bean.RewardVideoEvent
import com.zalratec.hailiangxs.bean.ShowChapterAdEvent
import com.zalratec.hailiangxs.bean.ShowVipEvent
import com.zalratec.hailiangxs.bean.SpeakEvent
import com.zalratec.hailiangxs.bean.support.BookMark
import com.zalratec.hailiangxs.bean.support.BookMarkBean
import com.zalratec.hailiangxs.bean.support.DownloadMessage
import com.zalratec.hailiangxs.bean.support.RecreateReadActivity
import com.zalratec.hailiangxs.commonViews.readprofit.ReadProfitView
import com.zalratec.hailiangxs.dialog.BookCacheDialog
import com.zalratec.hailiangxs.manager.AdManager
import com.zalratec.hailiangxs.manager.BookMarkManager
import com.zalratec.hailiangxs.manager.BookShelfManager
import com.zalratec.hailiangxs.manager.ChapterCache
import com.zalratec.hailiangxs.manager.FontManager
import com.zalratec.hailiangxs.manager.ReadConfig
import com.zalratec.hailiangxs.manager.ReadHistoryManager
import com.zalratec.hailiangxs.manager.ReadSessionManager
import com.zalratec.hailiangxs.manager.SettingManager
import com.zalratec.hailiangxs.manager.ThemeManager
import com.zalratec.hailiangxs.manager.UserManager
import com.zalratec.hailiangxs.page.coin.CoinRechargeActivity
import com.zalratec.hailiangxs.page.detail.DetailActivity
import com.zalratec.hailiangxs.page.fontsettings.FontSettingsActivity
import com.zalratec.hailiangxs.page.read.catalog.CatalogDialog
import com.zalratec.hailiangxs.page.read.listen.ListenBookActivity
import com.zalratec.hailiangxs.page.read.menu.ReadMoreMenu
import com.zalratec.hailiangxs.page.read.readmore.ReadMoreDialog
import com.zalratec.hailiangxs.page.read.view.readview.BaseReadView
import com.zalratec.hailiangxs.page.read.view.readview.EmulationReadView
import com.zalratec.hailiangxs.page.read.view.readview.FlowReadView
import com.zalratec.hailiangxs.page.read.view.readview.OriginReadView
import com.zalratec.hailiangxs.page.read.view.readview.PaperReadView
import com.zalratec.hailiangxs.page.read.view.readview.VerticalPaperReadView
import com.zalratec.hailiangxs.page.readearnings.ReadEarningsAct
import com.zalratec.hailiangxs.page.readsettings.ReadSettingsActivity
import com.zalratec.hailiangxs.page.search.SearchActivity
import com.zalratec.hailiangxs.page.videoad.FullScreenVideoActivity
import com.zalratec.hailiangxs.page.videoad.RewardVideoActivity
import com.zalratec.hailiangxs.page.vip.VipActivity
import com.zalratec.hailiangxs.service.DownloadBookService
import com.zalratec.hailiangxs.subscriber.SimpleEasySubscriber
import com.zalratec.hailiangxs.utils.AdConfig
import com.zalratec.hailiangxs.utils.ChapterUtils
import com.zalratec.hailiangxs.utils.CountDownHelper
import com.zalratec.hailiangxs.utils.DateUtils
import com.zalratec.hailiangxs.utils.DialogUtils
import com.zalratec.hailiangxs.utils.NetworkUtils
import com.zalratec.hailiangxs.utils.ScreenUtils
import com.zalratec.hailiangxs.utils.SimpleAnimatorListener
import com.zalratec.hailiangxs.utils.SpeechUtils
import com.zalratec.hailiangxs.utils.StatReporter
import com.zalratec.hailiangxs.utils.ToastUtils
import com.zalratec.hailiangxs.utils.image.GifLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import yuku.ambilwarna.AmbilWarnaDialog

class ReadActivity : BaseActivity(), View.OnClickListener {

    /**
     * Holds the launch entry points plus state that lives in the companion rather than in an
     * instance, so it carries over from one ReadActivity to the next, including through recreate()
     * and relaunches from openNextBook.
     */
    companion object Factory {

        val BOOK = "BOOK"
        val BOOK_FAST = "BOOK_FAST"
        /**
         * Replaced only when a launch passes a non-null source; a launch with null keeps the
         * previous value. It is passed on to the detail page, the chapter error report, the exit
         * dialog, BookBean.sourceFrom and the read history saved in onStop.
         */
        private var from_source = ""
        /**
         * Holds a chapter _id, not a chapter index. It is assigned after the inner launch call has
         * already queued the activity start, and initCatalogs later turns it into a 1-based index
         * and resets it to 0.
         */
        private var fromChapterId = 0
        var isRecommendClick = false
        /**
         * Time of the last launch that got through; any launch within 2000 ms of it returns early.
         * For example, an accepted launch at 10,000 ms makes a second call at 11,500 ms return,
         * because 1,500 is below 2000.
         */
        internal var timeEnter = 0L

        /**
         * chapterId must parse as an Int, because toInt() throws otherwise. The chapter index
         * passed on is 0, so the new screen first falls back to saved progress and then, once
         * catalogs load, moves to the chapter whose _id matches.
         */
        fun launch(context: Context, book: Books.Book, fromSource: String, chapterId: String) {
            launch(context, book, fromSource)
            fromChapterId = chapterId.toInt()
        }

        /**
         * A chapter of 0 tells the full launch not to overwrite saved progress and lets onCreate
         * open the last saved chapter.
         */
        fun launch(context: Context, book: Books.Book, fromSource: String) {
            launch(context, book, 0, fromSource)
        }

        fun launch(context: Context, book: Books.Book?, currentChapter: Int, fromSource: String?) {
            if (book == null) return
            if (System.currentTimeMillis() - timeEnter < 2000) return  // 2 秒防重入
            timeEnter = System.currentTimeMillis()
            if (fromSource != null) {
                from_source = fromSource
            }
            // Saves the requested chapter as progress at position 0,0 before starting, so
            // readChapter in the new screen finds a matching saved chapter and opens it at its
            // start.
            if (currentChapter > 0) {
                SettingManager.getInstance().saveReadProgress(book.book_id, currentChapter, 0, 0)
            }
            // Only books with a positive id are preloaded on an io thread and put into the
            // temp-book map keyed by the id as a string; the cache handler treats ids below zero
            // as locally imported books.
            if (book.book_id > 0) {
                Observable.just("")
                    .map(PreloadMapper(book))
                    .subscribeOn(Schedulers.io())
                    .subscribe(PreloadLogger)
                val tempBooks = ReadConfig.getTempBooks(Books.Book::class.java)
                tempBooks["" + book.book_id] = book
                ReadConfig.saveTempBooks(tempBooks)
            }
            // Books already on the shelf also get a BookCacheTask on a plain background thread.
            if (XsApp.getInstance().getShelfBooks().contains(book)) {
                Thread(BookCacheTask(book)).start()
            }
            // The context must be an Activity, because the cast that follows for the transition
            // override fails on any other Context.
            context.startActivity(
                Intent(context, ReadActivity::class.java)
                    .putExtra(BOOK, book)
                    .putExtra(BOOK_FAST, currentChapter)
            )
            (context as Activity).overridePendingTransition(R.anim.stay_1, R.anim.stay_1)
        }
    }

    /**
     * Catalog entries in reading order; chapter number n is stored at index n - 1, which every
     * mCatalogs[currentChapter - 1] lookup relies on.
     */
    private val mCatalogs = ArrayList<BookCatalogs.BookCatalog>()
    private var mCatalogDialog: CatalogDialog? = null
    private var mMarkAdapter: BookMarkAdapter? = null
    /**
     * 1-based chapter number. Values -1, -2 and -3 reaching initCatalogs, and any negative value
     * in onNewIntent, are counted back from the last chapter.
     */
    internal var currentChapter = 1
    /**
     * Copied from mCatalogs.size in initCatalogs; it stays 0 until a catalog arrives, which makes
     * the next-chapter button show the end-of-book dialog and blocks the cache button.
     */
    private var chapterCount = 0
    var ad: TTNativeExpressAd? = null
    private var eyeshieldDrawable: Drawable? = null
    /**
     * Gate for readChapter. readChapter does its work only while this is false and then sets it to
     * true, so callers that want a chapter change set it to false first; menu actions read it as a
     * sign that chapter data is loaded.
     */
    private var chapterDataReady = false
    /**
     * When true, the next onResume reloads the catalog once and clears the flag.
     */
    private var needRefreshWhileNextResume = false
    private var mPageWidget: BaseReadView? = null
    private var curTheme = -1
    private var themeAdapter: ThemeAdapter? = null
    private var mThemeItemDecoration: RecyclerView.ItemDecoration? = null
    private var mReceiver: Receiver? = null
    var book: Books.Book? = null
    private var mReadMoreDialog: ReadMoreDialog? = null
    private var timer: Timer? = null
    var readTime = 0L
    /**
     * True while the top and bottom bars are off screen; toggleReadBar, onKeyDown, onResume and
     * updateDownloadStatus all branch on it.
     */
    private var mHideReadBar = false
    private val mReadListener = ReadActivityListener(this)
    /**
     * Read and reset by speech event type 5 to choose between resuming and replaying speech.
     */
    internal var restartAfterDismiss = false
    /**
     * Minutes of foreground reading counted by the Timer task; the exit dialog receives it in
     * finish.
     */
    internal var timeDelta = 0
    /**
     * Whether today's rest reminder may still show; timerTaskStart reads it from a per-day
     * preference key.
     */
    internal var showRest = false
    internal var gdtBanner: UnifiedBannerView? = null
    /**
     * Written by the banner close callback and read on the Timer thread, so it is marked volatile
     * to make the change visible across threads.
     */
    @Volatile
    internal var isGdtBannerClose = false
    /**
     * Tracks whether the will-load-video hint is slid in, so the hide animation runs only after a
     * show.
     */
    private var isShowVideo = false

    /**
     * 获取目录
     */
    private fun fetchCatalogs() {
        // A server catalog replaces the current one only when it is non-empty and its size
        // differs; for example, with 120 chapters loaded, a reply of 120 changes nothing, while
        // 125 rebuilds the screen and overwrites the cached catalog.
        BookApi.getInstance().getBookCatalogs(book!!.book_id).subscribe(object : SimpleEasySubscriber<BookCatalogs>() {
            override fun onSuccess(t: BookCatalogs) {
                val catalogs = t.result
                if (catalogs != null && catalogs.isNotEmpty() && mCatalogs.size != catalogs.size) {
                    initCatalogs(catalogs)
                    ChapterCache.getInstance().saveCatalogs(book!!.book_id, catalogs)
                }
            }
        })
    }

    /**
     * Reuses an existing UnifiedBannerView by calling loadAD on it again; otherwise builds a new
     * one whose callbacks report load, show and click statistics for this book.
     */
    private fun loadGdtBanner() {
        if (gdtBanner != null) {
            gdtBanner!!.loadAD()
            LogUtils.d(gdtBanner)
            return
        }

        this.gdtBanner = UnifiedBannerView(
            this,
            AdConfig.getString(R.string.gdt_appid),
            AdConfig.getString(R.string.gdt_pos_11),
            object : UnifiedBannerADListener {
                override fun onADClicked() {
                    StatReporter.reportAd(3, 11, 1, 2, book!!.book_id, 1, 1)
                }

                // Closing removes the banner from the container, destroys it and sets
                // isGdtBannerClose, which lets the Timer task build a new banner on its next
                // minute tick.
                override fun onADClosed() {
                    findViewById<FrameLayout>(R.id.adContainer).removeAllViews()
                    if (gdtBanner != null) {
                        gdtBanner!!.destroy()
                        gdtBanner = null
                        isGdtBannerClose = true
                    }
                }

                override fun onADExposure() {
                    StatReporter.reportAd(2, 11, 1, 2, book!!.book_id, 1, 1)
                }

                override fun onADReceive() {
                    StatReporter.reportAd(1, 11, 2, 2, book!!.book_id, 1, 1)
                }

                override fun onNoAD(adError: AdError) {
                    StatReporter.reportAd(1, 11, 2, 2, book!!.book_id, 1, 0)
                }

                override fun onADCloseOverlay() {}
                override fun onADLeftApplication() {}
                override fun onADOpenOverlay() {}
            })
        // The flag is cleared before attaching, so the Timer task does not start a second banner
        // while this one loads.
        isGdtBannerClose = false
        // Attaching the view and loading happen on the UI thread, pinned to the bottom of
        // adContainer at full width.
        runOnUiThread {
            findViewById<FrameLayout>(R.id.adContainer).removeAllViews()
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.BOTTOM
            findViewById<FrameLayout>(R.id.adContainer).addView(gdtBanner, params)
            gdtBanner!!.loadAD()
        }
    }

    /**
     * Chooses the reading banner from the READ_BANNER ad bean: no bean empties the container, VIP
     * users get no banner, and for books with pay_type 0 an sdk_id of 1 uses loadGdtBanner while 4
     * uses the TTAdSdk banner, either express or classic.
     */
    private fun loadMainisBannerAd() {
        val mainBanner = AdConfig.getAdBean(AdPostion.READ_BANNER)
        if (mainBanner == null) {
            findViewById<FrameLayout>(R.id.adContainer).removeAllViews()
            return
        }
        // 会员不展示广告
        if (UserManager.isVip()) {
            return
        }
        if (book!!.pay_type == 0) {
            if (mainBanner.sdk_id == 1) {
                loadGdtBanner()
            } else if (mainBanner.sdk_id == 4) {
                val mTTAdNative = TTAdSdk.getAdManager().createAdNative(this)
                val adSlot = AdSlot.Builder().setCodeId(AdConfig.getCodeId(AdPostion.READ_BANNER))
                    .setSupportDeepLink(true)
                if (AdConfig.isExpressAd(AdPostion.READ_BANNER)) {
                    // The express size is the screen width and a quarter of it minus 70 px, both
                    // turned into dp; on a 1080 px wide screen that is 1080 px by 200 px before
                    // conversion.
                    val expressWidth = ScreenUtils.px2dp(ScreenUtils.getScreenWidth().toFloat())
                    val expressHeight = ScreenUtils.px2dp(ScreenUtils.getScreenWidth() / 4f - 70)
                    mTTAdNative.loadBannerExpressAd(
                        adSlot.setExpressViewAcceptedSize(
                            expressWidth.toFloat(),
                            expressHeight.toFloat()
                        ).build(), object : TTAdNative.NativeExpressAdListener {
                            override fun onError(code: Int, msg: String?) {
                                LogUtils.d("")
                                LogUtils.d(msg)
                                StatReporter.reportAd(1, 11, 1, 2, book?.book_id!!, status = 0)
                            }

                            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                                LogUtils.d("")
                                StatReporter.reportAd(1, 11, 1, 2, book!!.book_id, 1, 1)
                                // The first returned ad is kept in the ad field so onDestroy can
                                // destroy it, and it is shown through AdManager in adContainer.
                                ad = ads[0]
                                val expressAd = ad
                                if (expressAd != null) {
                                    val container =
                                        findViewById<FrameLayout>(R.id.adContainer)
                                    AdManager.showExpressBanner(
                                        expressAd,
                                        this@ReadActivity,
                                        book!!,
                                        container,
                                        2
                                    )
                                }
                            }
                        })
                } else {
                    mTTAdNative.loadBannerAd(
                        adSlot.setImageAcceptedSize(640, 100).build(),
                        object : TTAdNative.BannerAdListener {
                            override fun onBannerAdLoad(ad: TTBannerAd) {
                                // The classic banner rotates every 30,000 ms, and picking a
                                // dislike reason calls loadMainisBannerAd again to fetch a new
                                // banner.
                                ad.setSlideIntervalTime(30 * 1000)
                                ad.setShowDislikeIcon(object : TTAdDislike.DislikeInteractionCallback {
                                    override fun onSelected(i: Int, value: String) {
                                        loadMainisBannerAd()
                                    }

                                    override fun onCancel() {}
                                })
                                val bannerView = ad.bannerView
                                if (bannerView != null) {
                                    StatReporter.reportAd(1, 11, 1, 2, book!!.book_id, 1, 1)
                                    findViewById<FrameLayout>(R.id.adContainer).removeAllViews()
                                    findViewById<FrameLayout>(R.id.adContainer).addView(bannerView)
                                    ad.setBannerInteractionListener(object :
                                        TTBannerAd.AdInteractionListener {
                                        override fun onAdClicked(view: View, type: Int) {
                                            // Tags on the view make the click and show statistics
                                            // fire once per banner view even when the SDK calls
                                            // back again.
                                            if (view.getTag(R.id.tag_click) == null) {
                                                StatReporter.reportAd(3, 11, 1, 2, book!!
                                                    .book_id, 1, 1)
                                                view.setTag(R.id.tag_click, 1)
                                            }
                                        }

                                        override fun onAdShow(view: View, type: Int) {
                                            if (view.getTag(R.id.tag_show) == null) {
                                                StatReporter.reportAd(2, 11, 1, 2, book!!
                                                    .book_id, 1, 1)
                                                view.setTag(R.id.tag_show, 1)
                                            }
                                        }
                                    })
                                }
                            }

                            override fun onError(code: Int, msg: String) {
                                StatReporter.reportAd(
                                    1, 11, 1, 2, book!!.book_id, 1, 0
                                )
                            }
                        })
                }
            }
        }
    }

    /**
     * 设置自动购买
     */
    private fun setAutoBuy() {
        // The server gets "1" when auto-buy is on and "2" when it is off, the same mapping
        // buyChapter uses for buy_chapter_status.
        val status: String = if (ReadConfig.isAutoBuy()) {
            "1"
        } else {
            "2"
        }
        BookApi.getInstance().setAutoBuy(status)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AutoBuySubscriber())
    }

    /**
     * 设置字体
     */
    private fun setFont() {
        // Loads the current font asynchronously and, in the callback, shows the font's name in its
        // own typeface on the font setting entry.
        val font = FontManager.getCurrentFont()
        FontManager.loadTypeface(font) { typeface ->
            findViewById<TextView>(R.id.tvFontSet).typeface = typeface
            findViewById<TextView>(R.id.tvFontSet).text =
                FontManager.getFontName(font) + ">"
        }
    }

    /**
     * 立即关闭阅读栏
     */
    @Synchronized
    private fun hideReadBarImmediately() {
        // The flag is set at once so callers see the bar as hidden, but the offsets are applied in
        // a post so the bars have been measured: the top bar and light image move up by their own
        // height and the bottom bar moves down by its height.
        mHideReadBar = true
        findViewById<LinearLayout>(R.id.llBookReadTop).post {
            try {
                if (findViewById<LinearLayout>(R.id.llBookReadTop) != null && findViewById<LinearLayout>(
                        R.id.llBookReadBottom
                    ) != null && findViewById<ImageView>(R.id.lightImg) != null
                ) {
                    findViewById<LinearLayout>(R.id.llBookReadTop).translationY =
                        -findViewById<LinearLayout>(R.id.llBookReadTop).height.toFloat()
                    findViewById<LinearLayout>(R.id.llBookReadBottom).translationY =
                        findViewById<LinearLayout>(R.id.llBookReadBottom).height.toFloat()
                    findViewById<ImageView>(R.id.lightImg).translationY =
                        -findViewById<ImageView>(R.id.lightImg).height.toFloat()
                }
                ImmersionBar.hideStatusBar(window)
            } catch (ignored: Exception) {
            }
            hideViews(
                findViewById<TextView>(R.id.tvDownloadProgress),
                findViewById<LinearLayout>(R.id.rlReadAaSet),
                findViewById<LinearLayout>(R.id.rlReadMark)
            )
        }
    }

    /**
     * 隐藏阅读栏（动画）
     */
    @Synchronized
    private fun hideReadBar() {
        // Animated hiding: the three views slide out over 300 ms, and only when the animation ends
        // are the read profit view and the ad container made visible, so the banner does not
        // overlap the sliding bottom bar. Any exception is swallowed, and the navigation bar is
        // hidden again afterwards in every case.
        try {
            mHideReadBar = true
            if (SettingManager.getInstance().isShowFullScreenMenu()) {
                findViewById<ImageView>(R.id.iv_full_screen_menu).visibility =
                    View.VISIBLE
            }
            hideViews(
                findViewById<View>(R.id.tvDownloadProgress),
                findViewById<View>(R.id.rlReadAaSet),
                findViewById<View>(R.id.rlReadMark)
            )
            val animTopHide = ObjectAnimator.ofFloat(
                findViewById<LinearLayout>(R.id.llBookReadTop), "translationY", 0f,
                -findViewById<LinearLayout>(R.id.llBookReadTop).height.toFloat()
            )
            val animBottomHide = ObjectAnimator.ofFloat(
                findViewById<LinearLayout>(R.id.llBookReadBottom), "translationY", 0f,
                findViewById<LinearLayout>(R.id.llBookReadBottom).height.toFloat()
            )
            val animLightHide = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.lightImg), "translationY", 0f,
                -findViewById<ImageView>(R.id.lightImg).height.toFloat()
            )
            val hideAnimSet = AnimatorSet().setDuration(300)
            hideAnimSet.play(animTopHide)
                .with(animBottomHide)
                .with(animLightHide)
            hideAnimSet.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    findViewById<ReadProfitView>(R.id.readProfitView).visibility =
                        View.VISIBLE
                    findViewById<FrameLayout>(R.id.adContainer).visibility =
                        View.VISIBLE
                }
            })
            hideAnimSet.start()
            ImmersionBar.hideStatusBar(window)
        } catch (ignored: Exception) {
        }
        hideBottomUIMenu()
    }

    /**
     * 显示阅读栏（动画）
     */
    @Synchronized
    private fun showReadBar() {
        try {
            // Each bar animates from its current offset back to 0, which works from both the
            // immediate and the animated hidden state. When it ends, the ad container is hidden
            // and the download label is refreshed through updateDownloadStatus(null).
            mHideReadBar = false
            val animTopShow = ObjectAnimator.ofFloat(
                findViewById<LinearLayout>(R.id.llBookReadTop),
                "translationY", findViewById<LinearLayout>(R.id.llBookReadTop)
                    .translationY, 0f
            )
            val animBottomShow = ObjectAnimator.ofFloat(
                findViewById<LinearLayout>(R.id.llBookReadBottom),
                "translationY", findViewById<LinearLayout>(R.id.llBookReadBottom)
                    .translationY, 0f
            )
            val animLightShow = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.lightImg),
                "translationY", findViewById<ImageView>(R.id.lightImg)
                    .translationY, 0f
            )
            val showAnimSet = AnimatorSet().setDuration(300)
            showAnimSet.play(animTopShow)
                .with(animBottomShow)
                .with(animLightShow)
            showAnimSet.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    updateDownloadStatus(null)
                    findViewById<FrameLayout>(R.id.adContainer).visibility =
                        View.GONE
                }
            })
            showAnimSet.start()
            ImmersionBar.showStatusBar(window)
        } catch (ignored: Exception) {
        }
        hideBottomUIMenu()
    }

    /**
     * 立即显示顶部阅读栏
     */
    @Synchronized
    internal fun showTopReadBarImmediately() {
        // Only the top bar is reset, inside a post so it runs after any pending layout;
        // mHideReadBar is left unchanged.
        findViewById<LinearLayout>(R.id.llBookReadTop).post {
            try {
                if (findViewById<LinearLayout>(R.id.llBookReadTop) != null) {
                    findViewById<LinearLayout>(R.id.llBookReadTop).translationY = 0f
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * 初始化状态栏
     */
    override fun initStatusBar() {
        // Resets ImmersionBar to full screen with the navigation bar hidden and light status bar
        // text; onResume and onNewIntent call it again to restore this state.
        ImmersionBar.with(this)
            .reset()
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .fullScreen(true)
            .statusBarDarkFont(false)
            .init()
    }

    /**
     * 隐藏虚拟按键
     */
    fun hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            //兼容低版本的
            window.decorView.systemUiVisibility = View.GONE
        } else if (Build.VERSION.SDK_INT >= 19) {
            val uiOptions = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            window.decorView.systemUiVisibility = uiOptions
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    /**
     * 初始化主题
     */
    fun initTheme() {
        // Must run after initAASet, because it dereferences themeAdapter with !!. The night mode
        // icon and the profit view's half alpha are updated only once a page widget exists.
        curTheme = SettingManager.getInstance().getReadTheme()
        ThemeManager.setReaderTheme(findViewById<RelativeLayout>(R.id.rlBookReadRoot), curTheme, true)
        ThemeManager.setReaderTheme(findViewById<ImageView>(R.id.vip_bg), curTheme, true)
        themeAdapter!!.setSelectedTheme(curTheme)
        val pageWidget = mPageWidget
        if (pageWidget != null) {
            pageWidget.setReadTheme(curTheme)
            if (ReadConfig.isNightMode()) {
                findViewById<ImageView>(R.id.lightImg)
                    .setImageResource(R.drawable.ic_light_open)
                findViewById<ReadProfitView>(R.id.readProfitView).alpha = 0.5f
            } else {
                findViewById<ImageView>(R.id.lightImg)
                    .setImageResource(R.drawable.ic_light_close)
                findViewById<ReadProfitView>(R.id.readProfitView).alpha = 1f
            }
        }
    }

    /**
     * Every id here has to exist in the inflated layout, because a missing view would make
     * setOnClickListener fail; all of them go to onClick.
     */
    private fun bindClickListeners() {
        val clicks = intArrayOf(
            R.id.readProfitView,
            R.id.tvRefresh,
            R.id.tvResearch,
            R.id.ivBack,
            R.id.tvCacheChapter,
            R.id.iv_more_menu,
            R.id.tvBookSpeakRead,
            R.id.tvBookReadSettings,
            R.id.tvBookMark,
            R.id.llBookReadToc,
            R.id.ivBrightnessMinus,
            R.id.ivBrightnessPlus,
            R.id.tvFontsizeMinus,
            R.id.tvFontsizePlus,
            R.id.tvHightsizeMinus,
            R.id.tvHightsizePlus,
            R.id.tvClear,
            R.id.tv_more_settings,
            R.id.tvChapterError,
            R.id.tvRefreshForce,
            R.id.tv_eyeshield,
            R.id.tvAddMark,
            R.id.iv_full_screen_menu,
            R.id.tvFontSet,
            R.id.tvPage,
            R.id.tvEmulation,
            R.id.tvScroll,
            R.id.tvUpDown,
            R.id.tvNoAnim,
            R.id.tv_upchapter,
            R.id.down_upchapter,
            R.id.tvVipOpen,
            R.id.layout_auto_pay,
            R.id.load_video_layout,
            R.id.load_video_close,
            R.id.load_video_sure,
            R.id.tvNoAd
        )
        for (id in clicks) {
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    /**
     * Lets the light image be dragged to toggle night mode. Moves are damped by 2.5, so a 100 px
     * finger drag shifts the view by 40 px, and layout() is used so the position really changes.
     */
    private fun setLightAnimation() {
        var lastY = 0f
        findViewById<ImageView>(R.id.lightImg).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> lastY = event.rawY
                    MotionEvent.ACTION_MOVE -> {
                        val rawY = event.rawY
                        // 移动系数，值越大移动越慢
                        val moveY = (rawY - lastY) / 2.5
                        v.layout(
                            v.left, (v.top + moveY).toInt(),
                            v.right, (v.bottom + moveY).toInt()
                        )
                        lastY = rawY
                    }
                    MotionEvent.ACTION_UP -> {
                        // 拉到顶部附近直接切换夜间模式，否则回弹后再切换
                        if (v.top < 10) {
                            hideViews(
                                findViewById<LinearLayout>(R.id.rlReadAaSet),
                                findViewById<LinearLayout>(R.id.rlReadMark)
                            )
                            val isOpen = !ReadConfig.isNightMode()
                            if (isOpen) {
                                trackEvent("", "")
                            } else {
                                trackEvent("", "")
                            }
                            XsApp.setNightMode(isOpen)
                        } else {
                            val translateAnimation = TranslateAnimation(
                                0f, 0f, 0f,
                                (-v.top - ScreenUtils.dp2px(200f)).toFloat()
                            )
                            translateAnimation.interpolator = BounceInterpolator()
                            translateAnimation.duration = 1000
                            v.startAnimation(translateAnimation)
                            translateAnimation.setAnimationListener(object :
                                Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation) {}
                                override fun onAnimationEnd(animation: Animation) {
                                    v.clearAnimation()
                                    // 因为在anim移动控件并不能修改view的坐标
                                    v.layout(v.left, 0, v.right, v.height)
                                    hideViews(
                                        findViewById<LinearLayout>(R.id.rlReadAaSet),
                                        findViewById<LinearLayout>(R.id.rlReadMark)
                                    )
                                    val isOpen = !ReadConfig.isNightMode()
                                    if (isOpen) {
                                        trackEvent("", "")
                                    } else {
                                        trackEvent("", "")
                                    }
                                    XsApp.setNightMode(isOpen)
                                }

                                override fun onAnimationRepeat(animation: Animation) {}
                            })
                        }
                    }
                }
                return true
            }
        })
    }

    /**
     * Reads the book and chapter before calling super.onCreate, so both are set before
     * BaseActivity does its own setup. An intent chapter of 0 falls back to the first value of
     * saved progress; any exception is swallowed, which leaves book null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initStatusBar()
        try {
            book = intent.getSerializableExtra(BOOK) as Books.Book
            if (book == null && savedInstanceState != null) {
                book = savedInstanceState.getSerializable(BOOK) as Books.Book
            }
            currentChapter = intent.getIntExtra(BOOK_FAST, 0)
            if (currentChapter == 0) {
                val progress = SettingManager.getInstance().getReadProgress(book!!.book_id)
                currentChapter = progress[0]
            }
            XsApp.getInstance().onEvent("", book!!.book_name + "-" + book!!.book_id)
        } catch (e: Exception) {
        }
        ReadConfig.setCurrentBook(book)
        // Clears the cacheTask preference so a flag left from an earlier session does not block
        // the cache button.
        SPUtils.getInstance().put("cacheTask", false)
        isRecommendClick = false
        super.onCreate(savedInstanceState)
    }

    /**
     * 初始化 view
     */
    override fun configViews() {
        bindClickListeners()
        setLightAnimation()
        mCatalogDialog = CatalogDialog(this)

        //点击阅读区域切换阅读栏
        findViewById<FrameLayout>(R.id.flReadWidget).setOnClickListener {
            toggleReadBar()
        }

        //缓存章节入口是否开放
        if (XsApp.getInstance().getSysInitBean() != null) {
            val list = XsApp.getInstance().getSysInitBean().open_status
            if (list != null) {
                for (i in list.indices) {
                    val bean = list[i]
                    if (bean.module_id == 4) {
                        findViewById<LinearLayout>(R.id.tvCacheChapter).visibility =
                            if (bean.is_open == 1) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    override fun initDatas() {
        // The bottom description bar and the ad container both get a height of one sixth of the
        // screen width, for example 180 px on a 1080 px wide screen.
        val marginBottom = ScreenUtils.getScreenWidth() / 6
        findViewById<RelativeLayout>(R.id.rlBottomDes).layoutParams.height = marginBottom
        findViewById<FrameLayout>(R.id.adContainer).layoutParams.height = marginBottom
        AdManager.preloadChapterBottomFeed(this)
        loadMainisBannerAd()
        GifLoader.load(
            findViewById<ImageView>(R.id.mGifImg),
            R.mipmap.gif_transcoding
        )
        findViewById<TextView>(R.id.tvLoading).text =
            if (book!!.source_status == 1) "" else ""
        curTheme = SettingManager.getInstance().getReadTheme()
        ThemeManager.setReaderTheme(findViewById<RelativeLayout>(R.id.rlBookReadRoot), curTheme, true)
        ThemeManager.setReaderTheme(findViewById<ImageView>(R.id.vip_bg), curTheme, true)
        try {
            loadCatalog()
        } catch (e: Exception) {
        }
        findViewById<TextView>(R.id.tvBottomDes).text =
            "" + AdConfig.getString(R.string.app_name) + " -"
        // Starts the minute Timer that counts reading time, shows the rest reminder and rebuilds a
        // closed banner.
        timerTaskStart()
        val vipEffectiveTime = ReadConfig.getUserInfo().vip_effective_time
        // Counts down to the stored VIP expiry time; when it ends, VIP status is set to 0 and
        // cached paid chapters that were not bought are deleted in the background.
        CountDownHelper.getInstance().start(
            DateUtils.downTime(vipEffectiveTime),
            object : CountDownHelper.OnCountDownListener {
                override fun onTick(
                    day: Long,
                    hour: Long,
                    minute: Long,
                    second: Long
                ) {
                }

                override fun onFinish() {
                    ReadConfig.setVipStatus(0)
                    val chapterBean = ReadConfig
                        .getChapterInfo(book!!.book_id, currentChapter)
                    LogUtils.d("会员到期必然走这个方法")
                    clearVipCatalog(chapterBean.pay_type)
                    runOnUiThread {
                        // The chapter counts as bought when its number appears in the comma list
                        // chapter_sets; for example, "3,7,12" with currentChapter 7 is bought.
                        val buyChapters = ReadConfig.getBuyChapters(BuyChapterBean::class.java)
                        val buyChapterBean =
                            buyChapters["" + book!!.book_id]
                        val chapterSets = buyChapterBean?.chapter_sets
                        var bought = false
                        if (chapterSets != null) {
                            for (c in chapterSets.split(",")) {
                                if (c == currentChapter.toString()) {
                                    bought = true
                                    break
                                }
                            }
                        }
                        // The purchase overlay appears only for an unpaid chapter of a pay_type 1
                        // book when the user is no longer VIP, the chapter is past book_hot_num,
                        // not bought and priced above 0; other unpaid chapters get the overlay
                        // hidden.
                        if (chapterBean.pay_status == 0) {
                            if (chapterBean.pay_type == 1 && !UserManager.isVip()) {
                                if (currentChapter > book!!.book_hot_num && !bought && chapterBean.price > 0) {
                                    findViewById<RelativeLayout>(R.id.llVip).visibility =
                                        View.VISIBLE
                                    showVipContent(book!!, chapterBean)
                                    return@runOnUiThread
                                }
                            }
                            findViewById<RelativeLayout>(R.id.llVip).visibility = View.GONE
                        }
                    }
                }
            })

        //获取推荐书籍列表
        getBookRecommendList(1)
        getBookRecommendList(2)
    }

    /**
     * 更新下载进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDownloadStatus(message: DownloadMessage?) {
        // A finished download reloads the catalog first, even while the bar is hidden, so newly
        // downloaded chapters show up.
        if (message != null && message.isFinished) {
            loadCatalog()
        }
        if (mHideReadBar) {
            hideViews(findViewById<TextView>(R.id.tvDownloadProgress))
            return
        }
        // A message for this book shows its text and, when finished, hides the label 1500 ms
        // later. Messages for other books are ignored. A null message only checks whether
        // DownloadBookService is downloading this book.
        if (message != null) {
            if (book!!.book_id == message.bookId) {
                showViews(findViewById<TextView>(R.id.tvDownloadProgress))
                findViewById<TextView>(R.id.tvDownloadProgress).text =
                    message.message
                if (message.isFinished) {
                    findViewById<TextView>(R.id.tvDownloadProgress).postDelayed(
                        {
                            hideViews(
                                findViewById<TextView>(R.id.tvDownloadProgress)
                            )
                        }, 1500
                    )
                }
            }
        } else {
            if (DownloadBookService.isDownloading(book!!.book_id)) {
                findViewById<TextView>(R.id.tvDownloadProgress).text = ""
                showViews(findViewById<TextView>(R.id.tvDownloadProgress))
            } else {
                hideViews(findViewById<TextView>(R.id.tvDownloadProgress))
            }
        }
    }

    /**
     * These adInfo overloads are told apart only by event type: a successful chapter purchase
     * reloads the chapter, and the preload events refill the AdManager feeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun adInfo(event: BuyChapterSuccessEvent) {
        refreshChapter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun adInfo(event: AdBeanRefreshEvent) {
        // readChapter here does nothing unless chapterDataReady is already false, because the flag
        // is not cleared first.
        readChapter(currentChapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun adInfo(event: PreLoadFeedEvent) {
        AdManager.preloadFeed(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun adInfo(event: PreLoadChapterBottomFeedEvent) {
        AdManager.preloadChapterBottomFeed(this)
    }

    /**
     * On the start event, a toast shows skip_ad_time divided by 60 (1800 gives 30), and the
     * current chapter is reopened with the gate cleared; the other event reloads the banner.
     * sys_conf must be non-null here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun completeRewardVideoAd(event: RewardVideoEvent) {
        if (event.startOrEnd) {
            val skipMinute =
                "" + XsApp.getInstance().getSysInitBean().sys_conf!!.skip_ad_time / 60 + ""
            ToastUtils.showLong(skipMinute)
            chapterDataReady = false
            readChapter(currentChapter)
        } else {
            loadMainisBannerAd()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun completeFullVideoAd(event: ListenBookEvent) {
        ListenBookActivity.start(this, book!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showaAd(event: ShowChapterAdEvent) {
        LogUtils.d("event:" + event.type)
        // Reacts only when this activity is on top, so a reader left in the back stack does not
        // start videos. Type 1 starts the reward video at once and type 2 shows the confirm
        // overlay.
        if (ActivityUtils.getTopActivity() === this) {
            if (event.type == 1) { //观看视频
                ToastUtils.show(
                    XsApp.getInstance().getSysInitBean().sys_conf?.put_video_msg
                )
                RewardVideoActivity.start(this, "chapterShow", book!!.book_id)
            } else if (event.type == 2) {
                showAdVideo(true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showVip(event: ShowVipEvent) {
        // The page widget is told whether the VIP overlay covers it before the overlay is shown or
        // hidden.
        mPageWidget?.isShowVip = event.show
        if (event.show) {
            findViewById<RelativeLayout>(R.id.llVip).visibility = View.VISIBLE
            showVipContent(event.book, event.chapter_info)
        } else {
            findViewById<RelativeLayout>(R.id.llVip).visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doRecreate(recreateReadActivity: RecreateReadActivity) {
        // Rebuilds the whole screen from the cached catalog, reusing the same path as a fresh
        // load.
        initCatalogs(ChapterCache.getInstance().getCatalogs(book!!.book_id))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cache(event: ChapterCacheEvent) {
        findViewById<TextView>(R.id.tvCache).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvCache).text = event.str
        if (event.isFinish) {
            // When caching finishes, the progress label is removed after 3000 ms.
            Handler().postDelayed({
                findViewById<TextView>(R.id.tvCache).visibility = View.GONE
            }, 3000)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recieveSpeakEvent(event: SpeakEvent) {
        if (mPageWidget == null) return
        // Speech event types: 0 pauses, 1 stops, 2 and 3 resume. Type 5 resumes or replays
        // depending on restartAfterDismiss, then clears that flag and hides the bars again if they
        // were hidden. Type 100 starts speaking if the engine is ready, and type 101 jumps to
        // chapter event.num.
        when (event.type) {
            0 -> mPageWidget!!.pauseSpeak()
            1 -> mPageWidget!!.stopSpeak()
            2 -> mPageWidget!!.resumeSpeak()
            3 -> mPageWidget!!.resumeSpeak()
            5 -> {
                if (restartAfterDismiss) {
                    mPageWidget!!.resumeSpeak()
                } else {
                    mPageWidget!!.replaySpeak()
                }
                restartAfterDismiss = false
                if (mHideReadBar) hideReadBarImmediately()
            }
            100 -> if (SpeechUtils.isReady() && mPageWidget != null) {
                hideViews(
                    findViewById<LinearLayout>(R.id.rlReadAaSet),
                    findViewById<LinearLayout>(R.id.rlReadMark)
                )
                hideReadBar()
                mPageWidget!!.startSpeak()
            }
            101 -> {
                mPageWidget!!.stopSpeak()
                chapterDataReady = false
                // The jump clears the gate so readChapter runs, then saves the chapter as progress
                // at its start.
                readChapter(event.num)
                if (currentChapter > 0) SettingManager.getInstance()
                    .saveReadProgress(book!!.book_id, currentChapter, 0, 0)
            }
        }
    }

    /**
     * 切换翻页模式
     */
    private fun setFlipMode(mode: Int) {
        // The bars are hidden first, and the mode switch runs 400 ms later, after the 300 ms hide
        // animation has had time to finish.
        hideReadBar()
        findViewById<TextView>(R.id.tvPage).postDelayed(FlipModeRunnable(mode), 400)
    }

    /**
     * All five labels are reset to the normal color before one is highlighted. The numbers follow
     * initPagerWidget: 1 page, 2 emulation, 3 scroll, 4 up-down, and any other value highlights no
     * animation.
     */
    private fun setFlipTxtColor(flipMode: Int) {
        findViewById<TextView>(R.id.tvPage).setTextColor(ContextCompat.getColor(this, R.color.read_menu_normal))
        findViewById<TextView>(R.id.tvEmulation).setTextColor(ContextCompat.getColor(this, R.color.read_menu_normal))
        findViewById<TextView>(R.id.tvScroll).setTextColor(ContextCompat.getColor(this, R.color.read_menu_normal))
        findViewById<TextView>(R.id.tvUpDown).setTextColor(ContextCompat.getColor(this, R.color.read_menu_normal))
        findViewById<TextView>(R.id.tvNoAnim).setTextColor(ContextCompat.getColor(this, R.color.read_menu_normal))
        when (flipMode) {
            1 -> findViewById<TextView>(R.id.tvPage).setTextColor(ContextCompat.getColor(this, R.color.read_menu_selected))
            2 -> findViewById<TextView>(R.id.tvEmulation).setTextColor(ContextCompat.getColor(this, R.color.read_menu_selected))
            3 -> findViewById<TextView>(R.id.tvScroll).setTextColor(ContextCompat.getColor(this, R.color.read_menu_selected))
            4 -> findViewById<TextView>(R.id.tvUpDown).setTextColor(ContextCompat.getColor(this, R.color.read_menu_selected))
            else -> findViewById<TextView>(R.id.tvNoAnim).setTextColor(ContextCompat.getColor(this, R.color.read_menu_selected))
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // At or past the last chapter, a toast is shown and the ReadMoreDialog opens; it is
            // created once and reused, and not shown a second time while visible.
            R.id.down_upchapter -> if (currentChapter >= chapterCount) {
                ToastUtils.show("没有下一章了")
                if (mReadMoreDialog == null) {
                    mReadMoreDialog = ReadMoreDialog(
                        this, book!!.book_id, book!!.category_id
                    )
                }
                if (!mReadMoreDialog!!.isShowing) {
                    mReadMoreDialog!!.show()
                }
            } else {
                chapterDataReady = false
                readChapter(currentChapter + 1)
            }
            R.id.ivBack -> {
                finish()
                XsApp.getInstance().onEvent("", "")
            }
            // Brightness moves in steps of 2 and only when auto brightness is off; minus needs a
            // value above 2, so 3 becomes 1, and plus needs a value below 99, so 98 becomes 100.
            // The seek bar, window and setting are updated together.
            R.id.ivBrightnessMinus -> {
                val brightness = SettingManager.getInstance().getReadBrightness()
                if (brightness > 2) {
                    if (!SettingManager.getInstance().isAutoBrightness()) {
                        val newBrightness = brightness - 2
                        findViewById<SeekBar>(R.id.seekbarLightness).progress = newBrightness
                        ScreenUtils.setBrightness(newBrightness, this)
                        SettingManager.getInstance().saveReadBrightness(newBrightness)
                    }
                }
            }
            R.id.ivBrightnessPlus -> {
                val brightness = SettingManager.getInstance().getReadBrightness()
                if (brightness < 99) {
                    if (!SettingManager.getInstance().isAutoBrightness()) {
                        val newBrightness = brightness + 2
                        findViewById<SeekBar>(R.id.seekbarLightness).progress = newBrightness
                        ScreenUtils.setBrightness(newBrightness, this)
                        SettingManager.getInstance().saveReadBrightness(newBrightness)
                    }
                }
            }
            R.id.iv_full_screen_menu -> {
                showReadBar()
                findViewById<ImageView>(R.id.iv_full_screen_menu).visibility =
                    View.GONE
            }
            // The more menu's auto-buy entry posts a step that copies ReadConfig's auto-buy value
            // into the radio button and sends it to the server.
            R.id.iv_more_menu -> {
                ReadMoreMenu(this, view)
                    .setOnMenuClickListener(object : ReadMoreMenu.OnMenuClickListener {
                        override fun onAutoBuyClick() {
                            Handler().post {
                                findViewById<RadioButton>(R.id.btn_auto_pay).isChecked =
                                    ReadConfig.isAutoBuy()
                                setAutoBuy()
                            }
                        }

                        override fun onBookDetailClick() {
                            DetailActivity.start(this@ReadActivity, book!!.book_id, from_source)
                        }

                        // The report uses the cached catalog and takes the chapter _id at index
                        // currentChapter - 1.
                        override fun onReportClick() {
                            val chapters =
                                ChapterCache.getInstance().getCatalogs(book!!.book_id)
                            if (currentChapter >= 0 && currentChapter <= chapters.size) {
                                val chapterId = chapters[currentChapter - 1]._id
                                DialogUtils.showReportDialog(
                                    this@ReadActivity, book!!.book_id, chapterId
                                )
                                trackEvent("", "")
                            }
                        }
                    }).show()
                trackEvent("", "")
            }
            // Toggles auto-buy locally, mirrors it in the overlay's radio button and sends the new
            // status to the server.
            R.id.layout_auto_pay -> {
                ReadConfig.setAutoBuy(!ReadConfig.isAutoBuy())
                findViewById<RadioButton>(R.id.btn_auto_pay).isChecked = ReadConfig.isAutoBuy()
                setAutoBuy()
            }
            R.id.llBookReadToc -> {
                if (!TextUtils.isEmpty(book!!.book_name)) {
                    mCatalogDialog!!.show(book!!.book_name)
                }
                trackEvent("", "")
            }
            R.id.load_video_close -> showAdVideo(false)
            // Confirming turns the chapter ad prompt off in AdConfig and on the widget, hides the
            // overlay and starts the reward video.
            R.id.load_video_sure -> {
                AdConfig.setShowChapterAd(false)
                mPageWidget?.isShowLoadVideo = false
                showAdVideo(false)
                ToastUtils.show(
                    XsApp.getInstance().getSysInitBean().sys_conf?.put_video_msg
                )
                RewardVideoActivity.start(this, "chapterShow", book!!.book_id)
            }
            R.id.readProfitView -> {
                ReadEarningsAct.start(this)
                trackEvent("", "")
            }
            // readPos gives chapter, start and end positions. The title is taken from the catalog
            // only when the chapter is within range, and the widget's headline both describes the
            // mark and serves as its duplicate key, so a second mark on the same headline is
            // refused.
            R.id.tvAddMark -> {
                val pageWidget = mPageWidget ?: return
                val position = pageWidget.readPos
                val bookMark = BookMark()
                bookMark.chapter = position[0]
                bookMark.startPos = position[1]
                bookMark.endPos = position[2]
                if (position[0] >= 1 && position[0] <= mCatalogs.size) {
                    bookMark.title = mCatalogs[bookMark.chapter - 1].chapter_name
                }
                bookMark.desc = mPageWidget!!.headLine
                val exists = BookMarkManager.hasMark(
                    book!!.book_id, mPageWidget!!.headLine
                )
                if (!exists) {
                    val bookMarkBean = BookMarkBean(
                        book!!.book_id,
                        position[0],
                        bookMark.title,
                        position[1],
                        position[2],
                        mPageWidget!!.headLine
                    )
                    BookMarkManager.addMark(bookMarkBean)
                    ToastUtils.show("添加书签成功")
                    updateMark()
                } else ToastUtils.show("")
                trackEvent("", "")
            }
            R.id.tvBookMark -> {
                // The bookmark and settings panels open only once chapter data is ready and only
                // while the bottom bar is visible; opening one hides the other.
                if (!chapterDataReady) {
                    ToastUtils.show("无数据，暂时无法操作")
                    return
                }
                if (isVisible(findViewById<LinearLayout>(R.id.llBookReadBottom))) {
                    if (isVisible(findViewById<LinearLayout>(R.id.rlReadMark))) {
                        hideViews(findViewById<LinearLayout>(R.id.rlReadMark))
                    } else {
                        hideViews(findViewById<LinearLayout>(R.id.rlReadAaSet))
                        updateMark()
                        showViews(findViewById<LinearLayout>(R.id.rlReadMark))
                    }
                }
            }
            R.id.tvBookReadSettings -> {
                if (!chapterDataReady) {
                    ToastUtils.show("无数据，暂时无法操作")
                    return
                }
                if (isVisible(findViewById<LinearLayout>(R.id.llBookReadBottom))) {
                    if (isVisible(findViewById<LinearLayout>(R.id.rlReadAaSet))) {
                        hideViews(findViewById<LinearLayout>(R.id.rlReadAaSet))
                    } else {
                        showViews(findViewById<LinearLayout>(R.id.rlReadAaSet))
                        hideViews(findViewById<LinearLayout>(R.id.rlReadMark))
                    }
                }
                trackEvent("", "")
            }
            R.id.tvBookSpeakRead -> {
                if (!chapterDataReady) {
                    ToastUtils.show("无数据，暂时无法操作")
                    return
                }
                // Speech is refused in flip mode 3, the scroll mode.
                if (ReadConfig.getFlipMode() == 3) {
                    ToastUtils.show("滚动模式不支持语音阅读")
                    return
                }
                trackEvent("", "")
                if (SpeechUtils.isReady()) {
                    if (mPageWidget != null) {
                        // With a listen-book video ad configured and a wifi or mobile connection,
                        // a reward or full-screen video plays first and this handler returns; the
                        // ListenBookEvent subscriber opens the listen screen. Otherwise the listen
                        // screen opens directly.
                        if (AdConfig.getAdBean(AdPostion.VIDEO_LISTEN_BOOK) != null && (NetworkUtils.isWifi(this) || NetworkUtils.isMobile(this))) {
                            if (AdConfig.getVideoAdType() == "") {
                                RewardVideoActivity.start(this, "listenBook", book!!.book_id)
                            } else { //全屏
                                FullScreenVideoActivity.start(this, "listenBook", book!!.book_id)
                            }
                            return
                        }
                        ListenBookActivity.start(this, book!!)
                    }
                } else {
                    //朗读服务未就绪时先初始化，稍后重试
                    if (!SpeechUtils.isIniting()) {
                        SpeechUtils.init()
                    }
                    window.decorView.postDelayed({
                        findViewById<LinearLayout>(R.id.tvBookSpeakRead).performClick()
                    }, 1000L)
                }
            }
            R.id.tvCacheChapter -> {
                trackEvent("", "阅读-功能-缓存")
                // The checks run in order: data ready, not a local book (id below zero), a catalog
                // loaded, no cache task flagged in preferences, and a network connection; only
                // then does BookCacheDialog open from the current chapter.
                if (!chapterDataReady) {
                    ToastUtils.show("无数据，暂时无法操作")
                    return
                }
                if (book!!.book_id < 0) {
                    ToastUtils.show("本地导入书籍不能下载")
                    return
                }
                hideViews(findViewById<LinearLayout>(R.id.rlReadAaSet))
                if (chapterCount <= 0) {
                    ToastUtils.show("网络异常，暂时无法下载")
                    return
                }
                if (SPUtils.getInstance().getBoolean("cacheTask")) {
                    ToastUtils.show("正在为您做缓存任务，请耐心等待")
                    return
                }
                if (!NetworkUtils.isConnected(this)) {
                    ToastUtils.show("没有网络，请检查网络连接状态") //网络无连接的操作
                    return
                }
                val dialog: Dialog = BookCacheDialog(this, book!!, currentChapter)
                dialog.show()
                dialog.setOnDismissListener {
                    //弹框关闭后重新隐藏虚拟按键
                    this@ReadActivity.hideBottomUIMenu()
                }
            }
            R.id.tvChapterError -> chapterError()
            R.id.tvClear -> {
                BookMarkManager.clearMarks(book!!.book_id)
                updateMark()
                trackEvent("", "")
            }
            R.id.tvEmulation -> {
                setFlipMode(2)
                trackEvent("", "")
            }
            R.id.tvFontSet -> {
                hideReadBar()
                FontSettingsActivity.start(this)
            }
            R.id.tvFontsizeMinus -> {
                // Font size is handled in sp and changed by 1 through the widget: minus needs a
                // value above 16 and plus below 38, so the size stays within 16 to 38 sp, for
                // example 17 goes to 16.
                val readFontSize = ScreenUtils.px2sp(
                    SettingManager.getInstance().getReadFontSize()
                )
                if (readFontSize > 16) {
                    mPageWidget?.setFontSize(
                        ScreenUtils.sp2px(
                            readFontSize - 1
                        )
                    )
                }
            }
            R.id.tvFontsizePlus -> {
                val readFontSize2 = ScreenUtils.px2sp(
                    SettingManager.getInstance().getReadFontSize()
                )
                if (readFontSize2 < 38) {
                    mPageWidget?.setFontSize(
                        ScreenUtils.sp2px(
                            readFontSize2 + 1
                        )
                    )
                }
            }
            R.id.tvHightsizeMinus -> {
                // Line spacing moves in steps of 0.1: minus needs more than 0.5 and plus less than
                // 1.3, so 1.0 becomes 0.9 or 1.1.
                val lineSpace = ReadConfig.getLineSpace()
                if (lineSpace > 0.5) {
                    mPageWidget?.setLineSpace(lineSpace - 0.1f)
                }
            }
            R.id.tvHightsizePlus -> {
                val lineSpace = ReadConfig.getLineSpace()
                if (lineSpace < 1.3) {
                    mPageWidget?.setLineSpace(lineSpace + 0.1f)
                }
            }
            R.id.tvNoAd, R.id.tvVipOpen -> {
                VipActivity.start(this, false, book!!.book_id)
                // Both the no-ad and open-VIP buttons open the VIP page for this book and report
                // the pay entry.
                StatReporter.reportPay(4, 2, bookId = book!!.book_id)
            }
            R.id.tvNoAnim -> {
                setFlipMode(5)
                trackEvent("", "")
            }
            R.id.tvPage -> {
                setFlipMode(1)
                trackEvent("", "")
            }
            R.id.tvRefresh, R.id.tvRefreshForce -> {
                trackEvent("", "")
                refreshChapter(true)
            }
            R.id.tvResearch -> {
                // Opens a search for the book name, then closes the reader 500 ms later through
                // closeRead, which skips the exit dialog.
                SearchActivity.start(
                    this, book!!.book_name, 6, true
                )
                findViewById<TextView>(R.id.tvResearch).postDelayed(
                    { closeRead(null) }, 500
                )
            }
            R.id.tvScroll -> {
                setFlipMode(3)
                trackEvent("", "")
            }
            R.id.tvUpDown -> {
                setFlipMode(4)
                trackEvent("", "翻页效果上下")
            }
            R.id.tv_eyeshield -> {
                // Toggles the eye-protection setting, recolors its label and adds or removes the
                // screen overlay through updateEyeshield.
                if (ReadConfig.isEyeshieldOpen()) {
                    ReadConfig.setEyeshieldOpen(false)
                    findViewById<TextView>(R.id.tv_eyeshield)
                        .setTextColor(ContextCompat.getColor(this, R.color.read_menu_normal))
                    updateEyeshield()
                } else {
                    ReadConfig.setEyeshieldOpen(true)
                    findViewById<TextView>(R.id.tv_eyeshield)
                        .setTextColor(ContextCompat.getColor(this, R.color.read_menu_selected))
                    updateEyeshield()
                }
            }
            R.id.tv_more_settings -> {
                hideReadBar()
                ReadSettingsActivity.start(this)
                trackEvent("", "")
            }
            R.id.tv_upchapter -> if (currentChapter <= 1) ToastUtils.show("没有上一章了") else {
                chapterDataReady = false
                readChapter(currentChapter - 1)
            }
        }
    }

    /**
     * Builds the report parameters from the cached catalog's _id at index currentChapter - 1;
     * book_volume is added only when mCatalogs is loaded and uses the same index.
     */
    private fun chapterError() {
        val chapters = ChapterCache.getInstance().getCatalogs(book!!.book_id)
        if (currentChapter >= 0 && currentChapter <= chapters.size) {
            val sourceId = book!!.source_id
            val chapterId = chapters[currentChapter - 1]._id
            val params = HashMap<String, String>()
            params["source_id"] = "" + sourceId.toString()
            params["novels_id"] = book!!.book_id.toString() + ""
            params["chapters_id"] = "" + chapterId.toString()
            params["book_is_action"] = "2"
            params["from_source"] = "" + from_source
            if (mCatalogs.size > 0) {
                params["book_volume"] = mCatalogs[currentChapter - 1].chapter_name
            }
            DialogUtils.showChapterErrorDialog(this, params)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun vip(event: OpenVipEvent) {
        // A pay_type 2 book with an id other than -1 is reloaded in toast mode, which skips
        // recording the chapter as bought; every other case reloads in the default mode, which
        // records it.
        val currentBook = book
        if (currentBook != null && currentBook.pay_type == 2) {
            if (currentBook.book_id != -1) {
                refreshChapter(true)
                return
            }
        }
        refreshChapter()
    }

    /**
     * 重新拉取当前章节内容
     */
    private fun refreshChapter(isShowToast: Boolean = false) {
        showLoading()
        if (mCatalogs.size != 0) {
            if (currentChapter >= 1) {
                if (mCatalogs[currentChapter - 1].chapter_level == 2) {
                    val params = HashMap<String, String>()
                    params["book_from_id"] = "" + book!!.book_from_id
                    params["book_id"] = "" + book!!.book_id
                    params["chapter_id"] = "" + mCatalogs[currentChapter - 1]._id
                    BookApi.getInstance().getChapterInfo(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SimpleEasySubscriber<ChapterWrapper>() {
                            override fun onSuccess(bean: ChapterWrapper?) {
                                // On code 200, the bars and navigation are hidden, non-empty
                                // content is cached under the chapter number, and the fail view is
                                // hidden.
                                if (bean != null && bean.code == 200) {
                                    if (!mHideReadBar) hideReadBar()
                                    hideBottomUIMenu()
                                    if (!TextUtils.isEmpty(bean.rows.content)) {
                                        ChapterCache.getInstance().saveChapter(
                                            book!!.book_id, currentChapter, bean.rows.content
                                        )
                                    }
                                    if (isShowToast) {
                                        ToastUtils.show("")
                                    } else {
                                        // Outside toast mode, the chapter's _id is appended to the
                                        // book's local chapter_sets, so "5,6" plus _id 7 becomes
                                        // "5,6,7"; a book with no record gets a new one with
                                        // asset_type 1.
                                        val buyChapters = ReadConfig.getBuyChapters(BuyChapterBean::class.java)
                                        var buyChapterBean =
                                            buyChapters["" + book!!.book_id]
                                        if (buyChapterBean != null) {
                                            buyChapterBean.chapter_sets =
                                                buyChapterBean.chapter_sets + ("," + mCatalogs[currentChapter - 1]._id)
                                        } else {
                                            buyChapterBean = BuyChapterBean()
                                            buyChapterBean.chapter_sets =
                                                mCatalogs[currentChapter - 1]._id.toString()
                                            buyChapterBean.asset_type = 1
                                        }
                                        buyChapters["" + book!!.book_id] = buyChapterBean
                                        ReadConfig.saveBuyChapters(buyChapters)
                                    }
                                    findViewById<View>(R.id.llLoadFail).visibility = View.GONE
                                }
                                // Runs for any reply that reaches onSuccess, so the chapter is
                                // reopened and AdConfig learns the current chapter even when the
                                // code is not 200.
                                chapterDataReady = false
                                readChapter(currentChapter)
                                AdConfig.updateReadChapter(book!!, currentChapter)
                            }

                            override fun onFail(reason: String) {
                                ToastUtils.show("")
                            }

                            override fun onFinish(
                                isSuccess: Boolean,
                                data: ChapterWrapper?,
                                e: Throwable?
                            ) {
                                hideLoading()
                            }
                        })
                } else {
                    ToastUtils.show("")
                    hideLoading()
                    chapterDataReady = false
                    readChapter(currentChapter)
                }
            }
        }
    }

    /**
     * Initialises speech and applies the eye-protection overlay as side effects before the layout
     * id is returned.
     */
    override fun getLayoutId(): Int {
        SpeechUtils.init()
        updateEyeshield()
        return R.layout.activity_read
    }

    override fun getPageName(): String {
        return ""
    }

    /**
     * 关闭书籍阅读
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeRead(event: CloseBookReadEvent?) {
        super.finish()
        overridePendingTransition(R.anim.stay_1, R.anim.stay_1)
    }

    /**
     * Logged-in users get the exit dialog with the minutes read and the profit view's delta
     * integral; others leave at once through closeRead.
     */
    override fun finish() {
        if (UserManager.isLogin()) {
            DialogUtils.showExitDialog(
                this, book!!, from_source, timeDelta, findViewById<ReadProfitView>(R.id.readProfitView).getDeltaIntegral()
            )
        } else closeRead(null)
    }

    /**
     * onKeyDown consumes back while the catalog dialog, the settings panel or the bars are
     * visible, so this is reached mostly with the bars hidden. For logged-out users without the
     * guideJoinShuJia flag, the bars are shown and the back button is clicked 400 ms later, which
     * calls finish.
     */
    override fun onBackPressed() {
        if (UserManager.isLogin()) {
            super.onBackPressed()
            return
        }
        if (SPUtils.getInstance().getBoolean("guideJoinShuJia")) {
            super.onBackPressed()
            return
        }
        if (mHideReadBar) {
            showReadBar()
            findViewById<ImageView>(R.id.ivBack).postDelayed(
                { onClick(findViewById<ImageView>(R.id.ivBack)) }, 400
            )
        }
    }

    private fun updateMark() {
        val marks = BookMarkManager.getMarks(book!!.book_id)
        mMarkAdapter?.setData(marks)
    }

    /**
     * Opens chapterNum only while the gate is open, closing it so repeated calls are ignored. The
     * saved position is restored only when chapterNum matches the saved chapter; for example,
     * progress [12, 3, 450] opens chapter 12 at 3,450 but chapter 13 at 0,0. A saved chapter with
     * a nonzero pay_status beyond book_hot_num restarts at 0,0.
     */
    @Synchronized
    fun readChapter(chapterNum: Int) {
        if (!chapterDataReady) {
            hideReadBarImmediately()
            chapterDataReady = true
            currentChapter = chapterNum
            val progress = SettingManager.getInstance().getReadProgress(book!!.book_id)
            LogUtils.d("currentChapter" + currentChapter, progress[0])
            var position: IntArray
            if (currentChapter == progress[0]) {
                position = intArrayOf(progress[1], progress[2])
                if (ReadConfig.getChapterInfo(book!!.book_id, chapterNum).pay_status == 0) {
                    position = intArrayOf(progress[1], progress[2])
                } else if (chapterNum > book!!.book_hot_num) {
                    position = intArrayOf(0, 0)
                }
                LogUtils.d("position0--" + position[0])
                LogUtils.d("position1--" + position[1])
            } else {
                position = intArrayOf(0, 0)
            }
            LogUtils.d("position2--" + position[0])
            if (mPageWidget != null) {
                mPageWidget!!.openChapter(currentChapter, position)
            }
        }
    }

    @Synchronized
    private fun toggleReadBar() {
        if (!mHideReadBar) {
            hideReadBar()
        } else {
            showReadBar()
        }
    }

    /**
     * 初始化章节进度条
     */
    private fun initSeek() {
        // SeekBar.min exists only on API 26 and later; below that the bar starts at 0, which
        // onProgressChanged handles by snapping back to 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findViewById<SeekBar>(R.id.chapter_seekbar).min = 1
        }
        findViewById<SeekBar>(R.id.chapter_seekbar).max = chapterCount
        findViewById<SeekBar>(R.id.chapter_seekbar).progress = currentChapter
        findViewById<SeekBar>(R.id.chapter_seekbar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                    // The label shows the chapter name at i - 1, and the percentage passed to the
                    // format is i / size * 100, for example 25 for chapter 30 of 120.
                    if (i - 1 > mCatalogs.size) {
                        return
                    }
                    if (i - 1 < 0) {
                        findViewById<SeekBar>(R.id.chapter_seekbar).progress = 1
                        findViewById<TextView>(R.id.tv_chapter_name)
                            .text = mCatalogs[i].chapter_name
                    } else {
                        findViewById<TextView>(R.id.tv_chapter_name)
                            .text = mCatalogs[i - 1].chapter_name
                    }
                    val progress = String.format(
                        "",
                        i.toDouble() / mCatalogs.size * 100
                    )
                    findViewById<TextView>(R.id.tv_chapter_readed)
                        .text = "$progress%"
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    findViewById<TextView>(R.id.tv_chapter_name)
                        .visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_chapter_readed)
                        .visibility = View.VISIBLE
                }

                // Releasing the bar opens the chosen chapter from its saved or starting position
                // via readChapter.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    chapterDataReady = false
                    readChapter(seekBar.progress)
                    findViewById<TextView>(R.id.tv_chapter_name)
                        .visibility = View.GONE
                    findViewById<TextView>(R.id.tv_chapter_readed)
                        .visibility = View.GONE
                }
            })
    }

    /**
     * 加载目录
     */
    private fun loadCatalog() {
        // The cached catalog is applied at once if present. The book's chapter_list is then parsed
        // on an io thread and applied only when its size differs from the cache; a parse returning
        // null, or an empty chapter_list, falls back to fetchCatalogs.
        val catalogs = ChapterCache.getInstance()
            .getCatalogs(book!!.book_id)
        if (catalogs.size != 0) {
            initCatalogs(catalogs)
        }
        val chapterList = book!!.chapter_list
        LogUtils.d("chapterList=$chapterList")
        if (!TextUtils.isEmpty(chapterList)) {
            Observable.just(chapterList)
                .map(CatalogParser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<List<BookCatalogs.BookCatalog>?> {
                    override fun call(list: List<BookCatalogs.BookCatalog>?) {
                        if (list != null) {
                            if (catalogs.size != list.size) {
                                initCatalogs(list)
                                ChapterCache.getInstance().saveCatalogs(
                                    book!!.book_id, list
                                )
                            }
                        } else {
                            fetchCatalogs()
                        }
                    }
                })
        } else {
            fetchCatalogs()
        }
    }

    /**
     * Closes without the exit dialog and relaunches the same book at the current chapter; the
     * relaunch is dropped if it comes within 2000 ms of the previous accepted launch.
     */
    fun openNextBook() {
        closeRead(null)
        launch(this, book, currentChapter, "")
    }

    /**
     * Starts a fresh reader for the same book and chapter in a new task, without going through the
     * launch debounce.
     */
    internal fun restartRead() {
        LogUtils.d("走了这里了吗？", currentChapter)
        startActivity(
            Intent(this, ReadActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(BOOK, book)
                .putExtra(BOOK_FAST, currentChapter)
        )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Back is consumed step by step: first the catalog dialog closes, then the settings
            // panel, then the visible bars hide; only after that does it fall through.
            KeyEvent.KEYCODE_BACK -> {
                val catalogDialog: Dialog? = mCatalogDialog
                if (catalogDialog != null && catalogDialog.isShowing) {
                    catalogDialog.dismiss()
                    return true
                }
                if (isVisible(findViewById<LinearLayout>(R.id.rlReadAaSet))) {
                    hideViews(findViewById<LinearLayout>(R.id.rlReadAaSet))
                    return true
                }
                if (!mHideReadBar) {
                    hideReadBar()
                    return true
                }
            }
            KeyEvent.KEYCODE_MENU -> {
                toggleReadBar()
                return true
            }
            // With volume flip on, volume key presses are consumed so the system volume stays
            // unchanged; the page turn itself happens in onKeyUp.
            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (SettingManager.getInstance().isVolumeFlip()) {
                    return true
                }
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (SettingManager.getInstance().isVolumeFlip()) {
                    return true
                }
            }
        }
        // Any key that was not consumed above closes a visible load-video overlay instead of
        // reaching the default handling.
        val view = findViewById<RelativeLayout>(R.id.load_video_layout)
        if (view.visibility == View.VISIBLE) {
            showAdVideo(false)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Volume down turns to the next page and volume up to the previous page, but not in scroll
        // mode (flip mode 3) or while speech is playing; both keys are consumed whenever volume
        // flip is on.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (SettingManager.getInstance().isVolumeFlip()) {
                if (ReadConfig.getFlipMode() == 3) {
                    ToastUtils.show("滚动模式不支持音量翻页")
                    return true
                }
                if (mPageWidget != null && mPageWidget!!.isSpeaking()) {
                    ToastUtils.show("语音阅读中，不能翻页")
                    return true
                }
                if (mPageWidget != null) {
                    mPageWidget!!.nextPage()
                }
                return true
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (SettingManager.getInstance().isVolumeFlip()) {
                if (ReadConfig.getFlipMode() == 3) {
                    ToastUtils.show("滚动模式不支持音量翻页")
                    return true
                }
                if (mPageWidget != null && mPageWidget!!.isSpeaking()) {
                    ToastUtils.show("语音阅读中，不能翻页")
                    return true
                }
                if (mPageWidget != null) {
                    mPageWidget!!.prePage()
                }
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Marks the start of this visible period and resumes the widget.
        readTime = System.currentTimeMillis()
        mPageWidget?.resume()
        findViewById<ImageView>(R.id.iv_full_screen_menu).visibility =
            if (SettingManager.getInstance().isShowFullScreenMenu()) View.VISIBLE else View.GONE
        if (ReadConfig.isKeepScreenOn()) {
            ScreenUtils.keepScreenOn(this, true)
        }
        // 1 is the Android portrait orientation constant and -1 is unspecified, so the lock
        // setting decides whether the screen may rotate.
        requestedOrientation =
            if (ReadConfig.isPortraitLocked()) 1 else -1
        if (mHideReadBar) {
            hideReadBarImmediately()
        }
        // Fonts and the status bar are applied on every resume because the font and settings
        // screens opened from this menu can change them.
        if (needRefreshWhileNextResume) {
            needRefreshWhileNextResume = false
            loadCatalog()
        }
        setFont()
        initStatusBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the Timer, the VIP countdown, the banner and the page widget before clearing the
        // read session. The receiver is created only once a page widget exists, so
        // unregisterReceiver can throw for a receiver that was never registered, and that case is
        // caught.
        timer?.cancel()
        CountDownHelper.getInstance().cancel()
        gdtBanner?.destroy()
        mPageWidget?.release()
        ReadSessionManager.stop()
        try {
            unregisterReceiver(mReceiver)
        } catch (e: Exception) {
            LogUtils.d("Receiver not registered")
        }
        ReadSessionManager.clear()
        ad?.destroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initStatusBar()
        setIntent(intent)
        // A different book recreates the whole activity. For the same book, chapter 0 reads saved
        // progress and a negative value counts from the end, so -1 with 120 chapters gives 120 +
        // (-1) + 1 = 120.
        val newBook = getIntent().getSerializableExtra(BOOK) as Books.Book
        if (newBook != book) {
            recreate()
            return
        }
        val fastChapter = getIntent().getIntExtra(BOOK_FAST, 0)
        currentChapter = fastChapter
        if (fastChapter == 0) {
            currentChapter = SettingManager.getInstance().getReadProgress(newBook.book_id)[0]
        } else if (fastChapter < 0) {
            currentChapter = mCatalogs.size + currentChapter + 1
        }
        chapterDataReady = false
        readChapter(currentChapter)
        hideReadBar()
    }

    override fun onPause() {
        super.onPause()
        ScreenUtils.keepScreenOn(this, false)
    }

    override fun onStop() {
        super.onStop()
        // Saves the read history with the widget's current position, or 0 without a widget.
        AdConfig.saveReadHistory(
            book!!,
            currentChapter, from_source,
            mPageWidget?.pageFactory?.getCurrentPosition() ?: 0
        )
        if (XsApp.getInstance().getShelfBooks().contains(book)) {
            // A shelf book counts as recommended only when is_recommend is 1, last_chapter is 0
            // and book_shelf_type is 2, and this is passed on with the chapter update.
            val isRecommend = book!!.is_recommend == 1 && book!!.last_chapter == 0 && book!!.book_shelf_type == 2
            BookShelfManager.updateReadChapter(
                book!!.book_id, currentChapter, isRecommend
            )
        }
        if (mCatalogs.size > 0) {
            // The chapter name is looked up at index currentChapter - 1, so the history entry
            // keeps both the number and its title.
            val readChapterName = mCatalogs[currentChapter - 1].chapter_name
            ReadHistoryManager.saveReadChapter(book!!.book_id, currentChapter, readChapterName)
        }
    }

    /**
     * Applies only user drags on the brightness bar, and only while auto brightness is off; the
     * window brightness and the stored setting change together.
     */
    private inner class SeekBarChangeListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) {
            if (seekBar.id ==
                findViewById<SeekBar>(R.id.seekbarLightness).id && fromUser
            ) {
                if (!SettingManager.getInstance().isAutoBrightness()) {
                    ScreenUtils.setBrightness(progress, this@ReadActivity)
                    SettingManager.getInstance().saveReadBrightness(progress)
                }
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    inner class Receiver : BroadcastReceiver() {
        //获取电池电量
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            // The receiver is also registered for ACTION_TIME_TICK but acts only on battery
            // broadcasts, passing 100 minus the level to the widget; a level of 80 gives 20.
            if (mPageWidget != null && Intent.ACTION_BATTERY_CHANGED == intent.action) {
                val level = intent.getIntExtra("level", 0)
                if (mPageWidget != null) {
                    mPageWidget!!.setBattery(100 - level)
                }
            }
        }
    }

    /**
     * 护眼模式遮罩
     */
    private fun updateEyeshield() {
        try {
            val eyeshieldOpen = ReadConfig.isEyeshieldOpen()
            val overlay = window.decorView.overlay
            if (eyeshieldOpen) {
                if (eyeshieldDrawable == null) {
                    eyeshieldDrawable = ResourcesCompat.getDrawable(
                        resources, R.drawable.fg_eye_model, theme
                    )
                    eyeshieldDrawable!!.setBounds(
                        0, 0,
                        ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()
                    )
                }
                overlay.add(eyeshieldDrawable!!)
            } else {
                if (eyeshieldDrawable != null) {
                    overlay.remove(eyeshieldDrawable!!)
                    eyeshieldDrawable = null
                }
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * 设置章节目录
     */
    fun initCatalogs(list: List<BookCatalogs.BookCatalog>?) {
        // The previous catalog is cleared even when the new list is null or empty, and in that
        // case nothing else is rebuilt except the flip-mode labels.
        mCatalogs.clear()
        if (list != null && !list.isEmpty()) {
            mCatalogs.addAll(list)
            // 指定章节 id 跳转时换算成章节序号
            if (fromChapterId != 0) {
                for (i in 0 until list.size) {
                    if (fromChapterId == list[i]._id) {
                        currentChapter = i + 1
                        break
                    }
                }
                fromChapterId = 0
            }
            // Values -1 to -3 count back from the end: with 120 chapters, -1 becomes 120 and -3
            // becomes 118.
            if (currentChapter == -1 || currentChapter == -2 || currentChapter == -3) {
                currentChapter += mCatalogs.size + 1
            }
            chapterCount = mCatalogs.size
            chapterDataReady = false
            // Order matters: initAASet creates themeAdapter, which initPagerWidget needs when it
            // calls initTheme, and the gate is cleared so the readChapter call below opens the
            // chapter.
            initTocList()
            initAASet()
            initMark()
            initPagerWidget()
            // A chapter past the end is clamped to the last one, and the bars and the catalog
            // dialog are opened so the reader can pick a chapter; the click is posted so it runs
            // after layout.
            if (currentChapter > chapterCount) {
                showReadBar()
                currentChapter = chapterCount
                mCatalogDialog!!.getCatalogView().setCurrentChapter(currentChapter)
                mCatalogDialog!!.setCurrentChapter(currentChapter)
                findViewById<LinearLayout>(R.id.llBookReadToc).post {
                    findViewById<LinearLayout>(R.id.llBookReadToc).performClick()
                }
            }
            // The seek bar is set up after clamping so its progress never exceeds its max.
            initSeek()
            readChapter(currentChapter)
            updateDownloadStatus(null)
            if (currentChapter > 0 && currentChapter <= mCatalogs.size) {
                // Stores the current chapter's name only when currentChapter is a valid 1-based
                // index.
                ReadConfig.saveLastChapterName(book!!.book_id, mCatalogs[currentChapter - 1].chapter_name)
            }
        }
        setFlipTxtColor(ReadConfig.getFlipMode())
    }

    /**
     * 初始化章节目录弹框
     */
    private fun initTocList() {
        // The chapter list in the dialog is rebuilt on every catalog load.
        mCatalogDialog!!.getCatalogView().setData(book!!, currentChapter, mCatalogs)
        mCatalogDialog!!.getCatalogView().setOnChapterClickListener { dialog, chapter ->
            val isCached = ChapterUtils.getChapterContent(book?.book_id ?: 0, chapter).length > 10
            if (!NetworkUtils.isConnected(this) && !isCached) {
                ToastUtils.show("没有网络，请检查网络连接状态")
                return@setOnChapterClickListener
            }
            dialog.dismiss()
            currentChapter = chapter
            // The chosen chapter is saved as progress at its start so readChapter restores from
            // there.
            if (currentChapter > 0) {
                SettingManager.getInstance().saveReadProgress(book!!.book_id, currentChapter, 0, 0)
            }
            mCatalogDialog!!.getCatalogView().setCurrentChapter(currentChapter)
            mCatalogDialog!!.setCurrentChapter(currentChapter)
            chapterDataReady = false
            LogUtils.d("debugcurrentChapter", currentChapter, "--book---" + book!!.book_hot_num)
            // Chapters past book_hot_num go through openNextBook, which relaunches the reader so
            // the saved progress is used; others open in place and the bars hide.
            if (currentChapter > book!!.book_hot_num) {
                LogUtils.d("debugcurrentChapter", currentChapter)
                openNextBook()
                return@setOnChapterClickListener
            }
            readChapter(currentChapter)
            hideReadBar()
        }
    }

    /**
     * 初始化亮度与主题设置
     */
    private fun initAASet() {
        // The brightness bar runs 0 to 100.
        findViewById<SeekBar>(R.id.seekbarLightness).max = 100
        findViewById<SeekBar>(R.id.seekbarLightness)
            .setOnSeekBarChangeListener(SeekBarChangeListener())
        findViewById<SeekBar>(R.id.seekbarLightness)
            .progress = SettingManager.getInstance().getReadBrightness()
        findViewById<RecyclerView>(R.id.gvTheme).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The item decoration is added only once, because initAASet runs again on each catalog
        // load and a second decoration would stack spacing; the adapter is replaced each time.
        if (mThemeItemDecoration == null) {
            mThemeItemDecoration = ThemeItemDecoration()
            findViewById<RecyclerView>(R.id.gvTheme)
                .addItemDecoration(mThemeItemDecoration!!)
        }
        themeAdapter = ThemeAdapter(this)
        themeAdapter!!.setThemes(ThemeManager.getThemes(curTheme))
        themeAdapter!!.setSelectedTheme(curTheme)
        findViewById<RecyclerView>(R.id.gvTheme).adapter = themeAdapter
        themeAdapter!!.setOnThemeClickListener { themeId ->
            // 自定义主题：弹出取色框
            if (themeId == ThemeManager.CUSTOM) {
                hideViews(findViewById<LinearLayout>(R.id.rlReadAaSet))
                val fontColor = SettingManager.getInstance().getFontColor()
                val listener = object : AmbilWarnaDialog.OnAmbilWarnaListener {
                    override fun onOk(dialog: AmbilWarnaDialog, color: Int, type: Int) {
                        if (!ReadConfig.isNightMode()) {
                            if (type == 0) {
                                saveReadTheme(themeId)
                                SettingManager.getInstance().saveBgColor(color)
                                initTheme()
                            } else {
                                LogUtils.d("color", "" + color)
                                SettingManager.getInstance().saveFontColor(color)
                                mPageWidget?.setTextColor(color, color)
                            }
                        }
                    }

                    // Reset goes back to theme 3 with background -1 and the default day text and
                    // title colors.
                    override fun onReset(dialog: AmbilWarnaDialog) {
                        saveReadTheme(3)
                        SettingManager.getInstance().saveBgColor(-1)
                        initTheme()
                        SettingManager.getInstance().saveFontColor(
                            ContextCompat.getColor(this@ReadActivity, R.color.chapter_content_day)
                        )
                        mPageWidget?.setTextColor(
                            ContextCompat.getColor(this@ReadActivity, R.color.chapter_content_day),
                            ContextCompat.getColor(this@ReadActivity, R.color.chapter_title_day)
                        )
                    }

                    override fun onCancel(dialog: AmbilWarnaDialog) {}
                }
                AmbilWarnaDialog(this@ReadActivity, fontColor, listener).show()
            } else {
                saveReadTheme(themeId)
                initTheme()
            }
        }
        // Syncs the eye-protection label with the stored setting whenever the panel is rebuilt.
        if (ReadConfig.isEyeshieldOpen()) {
            findViewById<TextView>(R.id.tv_eyeshield)
                .setTextColor(ContextCompat.getColor(this, R.color.read_menu_selected))
        } else {
            findViewById<TextView>(R.id.tv_eyeshield)
                .setTextColor(ContextCompat.getColor(this, R.color.read_menu_normal))
        }
    }

    /**
     * 初始化书签
     */
    private fun initMark() {
        findViewById<RecyclerView>(R.id.lvMark).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mMarkAdapter = BookMarkAdapter(this)
        // The clicked mark is destructured by position, taking its second, fourth and fifth values
        // as chapter, start and end, the same order in which tvAddMark builds BookMarkBean.
        mMarkAdapter!!.setOnItemClickListener { (_, chapter, _, startPos, endPos) ->
            mPageWidget?.setPosition(intArrayOf(chapter, startPos, endPos))
            hideReadBar()
        }
        findViewById<RecyclerView>(R.id.lvMark).adapter = mMarkAdapter
    }

    /**
     * 初始化翻页控件
     */
    private fun initPagerWidget() {
        // The page widget gets a BookBean built from the book's ids, its source status and the
        // shared mCatalogs list.
        val bookBean =
            BookBean(
                book!!.source_status,
                book!!.source_id,
                book!!.book_id,
                book!!.book_from_id,
                mCatalogs
            )
        bookBean.book = book
        bookBean.sourceFrom = from_source
        // Modes 1 to 5 pick the widget class. Any other value leaves mPageWidget as it was, which
        // may be null, and then addView has nothing new to add.
        when (ReadConfig.getFlipMode()) {
            2 -> mPageWidget = EmulationReadView(
                this, bookBean, mReadListener
            )
            1 -> mPageWidget = PaperReadView(
                this, bookBean, mReadListener
            )
            3 -> mPageWidget = FlowReadView(
                this, bookBean, mReadListener
            )
            4 -> mPageWidget = VerticalPaperReadView(
                this, bookBean, mReadListener
            )
            5 -> mPageWidget = OriginReadView(
                this, bookBean, mReadListener
            )
        }
        initTheme()
        findViewById<FrameLayout>(R.id.flReadWidget).removeAllViews()
        findViewById<FrameLayout>(R.id.flReadWidget).addView(mPageWidget)
        // The battery and time receiver is registered only once per activity, even though this
        // method runs on every catalog load.
        if (mReceiver == null) {
            mReceiver = Receiver()
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_BATTERY_CHANGED)
            filter.addAction(Intent.ACTION_TIME_TICK)
            registerReceiver(mReceiver, filter)
        }
    }

    private fun timerTaskStart() {
        // The rest reminder is tracked per calendar day with a key built from today's date, so it
        // can show at most once a day across sessions.
        val key =
            "readDailyRestDialog" + SimpleDateFormat(
                "yyyy-MM-dd"
            ).format(Date())
        showRest = SPUtils.getInstance().getBoolean(key, true)
        timer = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer thread every 60,000 ms starting at once, and counts only while
                // the app is in the foreground.
                if (XsApp.getInstance().isAppForeground) {
                    // 每分钟累计一次阅读时长
                    timeDelta += 1
                    // 累计阅读满两小时提示休息
                    if (showRest && timeDelta >= 120) {
                        this@ReadActivity.runOnUiThread {
                            if (AdConfig.getAdBean(AdPostion.VIDEO_READ_REST) != null && (NetworkUtils.isWifi(this@ReadActivity) || NetworkUtils.isMobile(this@ReadActivity))) {
                                SPUtils.getInstance().put(key, false)
                                DialogUtils.showRestDialog(
                                    this@ReadActivity, book!!.book_id
                                )
                                showRest = false
                            }
                        }
                    }
                    // A closed banner is rebuilt on the next tick only when the banner bean's
                    // sdk_id is 1; the return ends only this tick.
                    if (isGdtBannerClose) {  // banner被关闭了
                        if (AdConfig.getAdBean(AdPostion.READ_BANNER)!!.sdk_id != 1) {
                            return
                        }
                        this@ReadActivity.runOnUiThread { loadGdtBanner() }
                    }
                }
            }
        }
        // First run at delay 0, so the first minute is counted as soon as the screen opens.
        timer!!.schedule(timerTask, 0L, 60000L)
    }

    /**
     * 获取推荐位列表
     *
     * @param type
     */
    private fun getBookRecommendList(type: Int = 1) {
        // Type 1 and type 2 are both requested from initDatas, and each reply is handled by its
        // own RecommendListSubscriber.
        val params = HashMap<String, String>()
        params["type"] = type.toString()
        params["book_id"] = book?.book_id.toString()
        BookApi.getInstance().getRecommendBooks(params).subscribe(RecommendListSubscriber(type))
    }

    /**
     * 显示/隐藏观看视频弹框
     *
     * @param isShow true: 展示 false:隐藏
     */
    private fun showAdVideo(isShow: Boolean) {
        // Showing also tells the widget the overlay is up; hiding changes only the overlay's
        // visibility and leaves the widget flag for load_video_sure to clear.
        if (isShow) {
            mPageWidget?.isShowLoadVideo = true
            findViewById<RelativeLayout>(R.id.load_video_layout).visibility =
                View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.load_video_layout).visibility =
                View.GONE
        }
    }

    /**
     * 翻到章节倒数第二页时提示即将播放视频
     */
    internal fun showLoadVideo(isNext: Boolean) {
        try {
            val page = mPageWidget?.pageFactory?.getCurrentPage()
            // Forward moves onto the second-to-last page of the current chapter, where
            // getPosition() + 2 equals getPageCount(), trigger the hint: with 10 pages that is
            // position 8. It shows only if AdConfig allows it, and the event is reported only when
            // the page factory has ads open.
            if (page != null && page.getChapter() == currentChapter && page.getPosition() + 2 == page.getPageCount() && isNext) {
                if (AdConfig.isShowWillLoadVideo()) {
                    findViewById<LinearLayout>(R.id.llWillLoadVideo).visibility = View.VISIBLE
                    showLoadVideoAnimator(true)
                }
                val factory = mPageWidget?.pageFactory
                if (factory != null && factory.isAdOpen()) {
                    StatReporter.reportEvent(
                        3, "", mPageWidget?.pageFactory?.getBook()?.book_id.toString()
                    )
                }
            } else {
                // Any other page change slides the hint away.
                showLoadVideoAnimator(false)
            }
            // Moving back onto the first page of a chapter reports the same event when ads are
            // open.
            if (page != null && page.getPosition() == 0 && !isNext) {
                val factory = mPageWidget?.pageFactory
                if (factory != null && factory.isAdOpen()) {
                    StatReporter.reportEvent(
                        3, "", mPageWidget?.pageFactory?.getBook()?.book_id.toString()
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 保存阅读主题
     */
    private fun saveReadTheme(themeId: Int) {
        // The read-more dialog is refreshed as well so it matches the new theme.
        SettingManager.getInstance().saveReadTheme(themeId)
        mReadMoreDialog?.refreshTheme()
    }

    /**
     * Fills the purchase overlay from the chapter bean and the book. VIP users see the discounted
     * chapter and full-book prices with the originals struck through, while others see the
     * open-VIP link whose text depends on the book's pay_type.
     */
    private fun showVipContent(book: Books.Book, result: BookChapterBean) {
        findViewById<TextView>(R.id.tvVipBookName).text = result.name
        findViewById<TextView>(R.id.tv_need_coin).text = "" + result.price
        findViewById<TextView>(R.id.tv_surplus_coin).text =
            "" + ReadConfig.getCoinBalance()
        findViewById<RadioButton>(R.id.btn_auto_pay).isChecked = ReadConfig.isAutoBuy()
        if (UserManager.isVip()) {
            findViewById<RelativeLayout>(R.id.layout_vip).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.tvVipOpen).visibility = View.GONE
            findViewById<TextView>(R.id.tv_need_coin).visibility = View.GONE
            findViewById<TextView>(R.id.tv_old_coin)
                .paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.tv_old_coin)
                .text = "" + result.orig_price + ""
            findViewById<TextView>(R.id.tv_vip_coin)
                .text = "" + result.price + ""
            findViewById<TextView>(R.id.tv_save_coin).text =
                "开通会员后本书为您节省" +
                        (book.total_price - book.discount_total_price) + ""
            findViewById<TextView>(R.id.tv_vip_discount)
                .text = "" + XsApp.getInstance().getSysInitBean()?.sys_conf?.vip_book_discount + '折'
            findViewById<TextView>(R.id.tv_old_price_all_book)
                .paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.tv_old_price_all_book)
                .text = "" + book.total_price + ""
        } else {
            findViewById<RelativeLayout>(R.id.layout_vip).visibility =
                View.GONE
            findViewById<TextView>(R.id.tv_save_coin).visibility =
                View.GONE
            findViewById<TextView>(R.id.tvVipOpen).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_need_coin).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.tv_old_price_all_book).visibility =
                View.GONE
            if (book.pay_type == 1) {
                findViewById<TextView>(R.id.tvVipOpen).text = "开通会员全本免费"
            } else if (book.pay_type == 2) {
                findViewById<TextView>(R.id.tvVipOpen).text =
                    "" + XsApp.getInstance().getSysInitBean()?.sys_conf?.vip_book_discount + ""
            }
            // Assigning flags replaces the whole paint flag set, so anti-aliasing is turned back
            // on in the next statement.
            findViewById<TextView>(R.id.tvVipOpen).paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
            findViewById<TextView>(R.id.tvVipOpen)
                .paint.isAntiAlias = true //抗锯齿
        }
        LogUtils.d(
            "showVipContent",
            book.toString()
        )
        // The full-book price is discount_total_price for VIP users and total_price otherwise, and
        // the full-book button compares it with the coin balance.
        val priceAll =
            if (UserManager.isVip()) book
                .discount_total_price else book.total_price
        findViewById<TextView>(R.id.tv_pay_all_price)
            .text = priceAll.toString() + ""
        // A price above the balance opens recharge and reports it; otherwise asset type 1 buys
        // this chapter and asset type 2 buys the whole book.
        findViewById<TextView>(R.id.tv_pay_chapter).setOnClickListener {
            if (result.price > ReadConfig.getCoinBalance()) {
                CoinRechargeActivity.start(this@ReadActivity, book.book_id)
                StatReporter.reportPay(3, 2, bookId = book.book_id)
            } else {
                buyChapter(1)
            }
        }
        findViewById<LinearLayout>(R.id.tv_pay_layout).setOnClickListener {
            if (priceAll > ReadConfig.getCoinBalance()) {
                CoinRechargeActivity.start(this@ReadActivity, book.book_id)
                StatReporter.reportPay(3, 2, bookId = book.book_id)
            } else {
                buyChapter(2)
            }
        }
    }

    /**
     * 显示加载视频动画效果
     */
    private fun showLoadVideoAnimator(show: Boolean) {
        // The hint slides in from its current offset over 300 ms and hides itself 3000 ms later by
        // sliding right by its own width; the hide animation is skipped when the hint is not
        // marked as showing.
        if (show) {
            isShowVideo = true
            val animShow = ObjectAnimator.ofFloat(
                findViewById<LinearLayout>(R.id.llWillLoadVideo),
                "translationX",
                findViewById<LinearLayout>(R.id.llWillLoadVideo).translationX,
                0f
            )
            val showAnimSet = AnimatorSet().setDuration(300)
            showAnimSet.play(animShow)
            showAnimSet.start()
            Handler().postDelayed({ showLoadVideoAnimator(false) }, 3000)
        } else {
            if (isShowVideo) {
                val animHide = ObjectAnimator.ofFloat(
                    findViewById<LinearLayout>(R.id.llWillLoadVideo),
                    "translationX",
                    0f,
                    findViewById<LinearLayout>(R.id.llWillLoadVideo).width
                        .toFloat()
                )
                val hideAnimSet = AnimatorSet().setDuration(300)
                hideAnimSet.play(animHide)
                hideAnimSet.start()
            }
            isShowVideo = false
        }
    }

    /**
     * 充值成功后刷新金币余额
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun buyCoin(event: BuyCoinSuccessEvent) {
        refreshCoinBalance()
    }

    /**
     * Fetches the user's account, stores the new coin balance and shows it, and saves the VIP
     * expiry, using 0 when the server sends none.
     */
    fun refreshCoinBalance() {
        BookApi.getInstance().getMineInfo().subscribe(object : SimpleEasySubscriber<MineResp>() {
            override fun onSuccess(t: MineResp) {
                if (AdConfig.isSuccess(t.code)) {
                    val mine = t.result
                    if (mine != null) {
                        ReadConfig.setCoinBalance(mine.book_balance)
                        findViewById<TextView>(R.id.tv_surplus_coin).text =
                            "" + mine.book_balance
                        val info = UserManager.getUserInfo()
                        info.vip_effective_time = mine.vip_effective_time ?: 0L
                        ReadConfig.saveUserInfo(info)
                    }
                }
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The book is saved so that onCreate can fall back to it after the activity is recreated.
        if (book != null) {
            outState.putSerializable(BOOK, book)
        }
    }

    /**
     * 购买章节
     */
    private fun buyChapter(
        assetType: Int
    ) {
        // The order sends currentChapter as chapter_id with a count of 1, plus the asset type and
        // the same "1"/"2" auto-buy mapping as setAutoBuy.
        val buyChapterStatus: String = if (ReadConfig.isAutoBuy()) {
            "1"
        } else {
            "2"
        }
        val params = HashMap<String, String>()
        params["book_id"] = book?.book_id.toString()
        params["chapter_id"] = currentChapter.toString()
        params["chapter_number"] = "1"
        params["asset_type"] = assetType.toString()
        params["buy_chapter_status"] = buyChapterStatus
        BookApi.getInstance().buyChapter(params)
            .subscribe(object : SimpleEasySubscriber<ChapterBuyResp>() {
                override fun onSuccess(t: ChapterBuyResp) {
                    if (AdConfig.isSuccess(t.code)) {
                        if (t.result != null) {
                            // Any successful purchase reloads the current chapter in default mode,
                            // which also records it locally as bought.
                            refreshChapter()
                            if (assetType == 2) {
                                // 购买全书后重新拉取书籍信息，更新已购章节
                                BookApi.getInstance().getBookInfo(book?.book_id)
                                    .subscribe(object :
                                        SimpleEasySubscriber<BookResp>() {
                                        // After a full-book purchase, the book is replaced by the
                                        // server copy, its user_book_chapter_list becomes the
                                        // local purchase record, the catalog dialog is refreshed
                                        // and the overlay is hidden.
                                        override fun onSuccess(t: BookResp?) {
                                            super.onSuccess(t)
                                            val result = t?.result
                                            if (result != null) {
                                                this@ReadActivity.book = result
                                                val buyChapters = ReadConfig
                                                    .getBuyChapters(BuyChapterBean::class.java)
                                                buyChapters["" + result.book_id] = result.user_book_chapter_list
                                                ReadConfig.saveBuyChapters(buyChapters)
                                                LogUtils.d(ReadConfig.getBuyChapters(BuyChapterBean::class.java))
                                                mCatalogDialog?.getCatalogView()
                                                    ?.setData(result, currentChapter, mCatalogs)
                                                findViewById<RelativeLayout>(R.id.llVip)
                                                    .visibility = View.GONE
                                            }
                                        }
                                    })
                            }
                        }
                    } else {
                        ToastUtils.show(t.message)
                    }
                }
            })
    }

    /**
     * 删除未购买的付费章节缓存
     */
    fun clearVipCatalog(payType: Int) {
        // Reads the catalog and purchase record on the caller's thread, then does the filtering
        // and file deletion on a new background thread.
        val catalogs = ChapterCache.getInstance().getCatalogs(book!!.book_id)
        val buyChapterBeans = ReadConfig.getBuyChapters(BuyChapterBean::class.java)
        val buyChapterBean =
            buyChapterBeans["" + book!!.book_id]
                ?: BuyChapterBean()
        val keptChapterIds: MutableList<Int> = ArrayList()
        Thread(Runnable {
            val chapterSets = buyChapterBean.chapter_sets
            var boughtIds: MutableList<String> = ArrayList()
            boughtIds = if (chapterSets != null) {
                chapterSets.split(",") as MutableList<String>
            } else {
                ArrayList()
            }
            // Kept ids: every chapter when payType is not 1, any chapter whose _id is at most
            // book_hot_num, and any _id listed in chapter_sets, with empty entries skipped. For
            // example, payType 1, hot 20 and "25,,30" keep ids 1 to 20, 25 and 30.
            for (catalog in catalogs) {
                if (payType != 1) {
                    //如果当前是免费内容
                    keptChapterIds.add(catalog._id)
                }
                if (catalog._id <= book!!.book_hot_num) {
                    keptChapterIds.add(catalog._id)
                }
                for (c in boughtIds) {
                    if (c != "" && "," != c) {
                        if (c.toInt() == catalog._id) {
                            keptChapterIds.add(catalog._id)
                        }
                    }
                }
            }
            // Cached chapter files for every other id are deleted when they exist as regular
            // files.
            for (catalog in catalogs) { //不是免费、热门或已购买的章节
                if (!keptChapterIds.contains(catalog._id)) {
                    val chapterFile =
                        ChapterCache.getInstance().getChapterFile(book!!.book_id, catalog._id)
                    if (chapterFile != null && chapterFile.isFile) {
                        LogUtils.d(chapterFile)
                        chapterFile.delete()
                    }
                }
            }
            LogUtils.d(keptChapterIds)
        }).start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeCatalogStatus(event: ChangeCatalogStatusEvent) {
        try {
            val bookId = book!!.book_id
            event.bookId
        } catch (e: Exception) {
        }
    }
}
