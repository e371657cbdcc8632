/*
 * Robolectric tests of the reader's cache download, read-aloud, more menu, end of book, exit
 * dialog, chapter error report, ad and rest timers, and chapter-end video offers. open builds
 * ReadActivity directly from BOOK and BOOK_FAST extras and waits until the page shows text; every
 * controller is collected and destroyed in tearDown, which also stops the server. Some tests reach
 * private state by reflection, SpeechUtils' tts and ReadActivity's timer fields, to drive speech
 * and time.
 */
package com.zalratec.hailiangxs.page.read

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.support.v7.app.AlertDialog
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.zalratec.hailiangxs.AppDirs
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.TestServer
import com.zalratec.hailiangxs.book
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.bean.AdInfoResp
import com.zalratec.hailiangxs.bean.AdPostion
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.manager.ChapterCache
import com.zalratec.hailiangxs.manager.ReadConfig
import com.zalratec.hailiangxs.manager.SettingManager
import com.zalratec.hailiangxs.manager.UserInfo
import com.zalratec.hailiangxs.page.read.listen.ListenBookActivity
import com.zalratec.hailiangxs.page.read.readmore.ReadMoreDialog
import com.zalratec.hailiangxs.page.readearnings.ReadEarningsAct
import com.zalratec.hailiangxs.page.search.SearchActivity
import com.zalratec.hailiangxs.page.splash.AdInfoSubscriber
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.page.read.view.readview.BaseReadView
import com.zalratec.hailiangxs.page.videoad.RewardVideoActivity
import com.zalratec.hailiangxs.service.DownloadBookService
import com.zalratec.hailiangxs.utils.AdConfig
import com.zalratec.hailiangxs.utils.ScreenUtils
import com.zalratec.hailiangxs.utils.SpeechUtils
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The reader's cache, read-aloud, more menu, end of book and exit, on the content server's data. */
@RunWith(RobolectricTestRunner::class)
class ReaderExtrasTest {
    private lateinit var server: ContentServer
    /**
     * Declared with out Activity so it can hold readers as well as video and listen activities.
     */
    private val opened = ArrayList<ActivityController<out Activity>>()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = TestServer.start()
        File(AppDirs.bookDir).deleteRecursively()
    }

    @After
    fun tearDown() {
        opened.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // The server is stopped after each test; the cache test also stops it part-way through.
        server.stop()
    }

    private fun open(book: Books.Book, chapter: Int): ReadActivity {
        val intent = android.content.Intent(app, ReadActivity::class.java)
            .putExtra(ReadActivity.BOOK, book).putExtra(ReadActivity.BOOK_FAST, chapter)
        val c = Robolectric.buildActivity(ReadActivity::class.java, intent).setup()
        opened.add(c)
        // Readiness here is non-empty page text, not just a page object.
        TestServer.idleUntil { view(c.get())?.getPageText()?.isNotEmpty() == true }
        return c.get()
    }

    private fun view(a: ReadActivity) = a.findViewById<FrameLayout>(R.id.flReadWidget).getChildAt(0) as BaseReadView?
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Removes all whitespace, so texts compare equal despite the line breaks and spacing that
     * layout adds.
     */
    private fun flat(s: String) = s.filterNot { it.isWhitespace() }

    @Test
    fun cacheDialogDownloadsChaptersThatOpenWithTheServerStopped() {
        val book = book(1) // chapters 1-3 free, 4-6 paid
        val a = open(book, 1)
        a.onKeyDown(KeyEvent.KEYCODE_MENU, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)) // the bar, which shows progress
        a.findViewById<View>(R.id.tvCacheChapter).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCache50).performClick()
        // The dialog only starts DownloadBookService through an intent, so the test builds the
        // service from that intent and runs its command.
        val service = shadowOf(app).nextStartedService
        Robolectric.buildService(DownloadBookService::class.java, service).create().startCommand(0, 1)
        // A second click while the download runs only gives a toast.
        a.findViewById<View>(R.id.tvCacheChapter).performClick()
        assertEquals("正在为您做缓存任务，请耐心等待", ShadowToast.getTextOfLatestToast())
        TestServer.idleUntil { a.findViewById<TextView>(R.id.tvCache).text.startsWith("缓存完成") }
        assertFalse(DownloadBookService.isDownloading(1))
        // The progress counts all six chapters even though only the free ones end up cached.
        assertEquals("正在缓存：6/6", a.findViewById<TextView>(R.id.tvDownloadProgress).text.toString()) // progress reached the reader
        for (n in 1..3) assertEquals(server.chapterText(1, n), ChapterCache.getInstance().getChapterFile(1, n)!!.readText())
        // Chapter 4 is paid and not bought, so no file is cached for it.
        assertNull(ChapterCache.getInstance().getChapterFile(1, 4)) // paid, not bought: not handed out
        server.stop()
        val offline = open(book, 3)
        // With the server stopped, chapter 3 comes from the cache; its first 20 non-whitespace
        // characters must start the chapter text.
        assertTrue(flat(server.chapterText(1, 3)).startsWith(flat(view(offline)!!.getPageText()).take(20)))
    }

    @Test
    fun readAloudStartsPausesResumesAndStops() {
        val a = open(book(3), 1)
        // The private static tts field is read by reflection; onInit with SUCCESS is called by
        // hand so the engine counts as ready.
        val tts = SpeechUtils::class.java.getDeclaredField("tts").apply { isAccessible = true }.get(null) as TextToSpeech
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        // Flip mode 3 refuses read-aloud with a toast; mode 1 is set before the real attempt.
        ReadConfig.setFlipMode(3)
        a.findViewById<View>(R.id.tvBookSpeakRead).performClick()
        assertEquals("滚动模式不支持语音阅读", ShadowToast.getTextOfLatestToast())
        ReadConfig.setFlipMode(1)
        // Utterances before this point are counted so only this test's speech is compared.
        val before = shadowOf(tts).spokenTextList.size
        // An entry for VIDEO_LISTEN_BOOK makes the button start RewardVideoActivity first; it is
        // cleared again once the video closes.
        XsApp.getInstance().adInfo = hashMapOf(AdPostion.VIDEO_LISTEN_BOOK to AdInfoResp.AdBean())
        a.findViewById<View>(R.id.tvBookSpeakRead).performClick() // the listen-video slot: its video first
        val video = Robolectric.buildActivity(RewardVideoActivity::class.java, shadowOf(a).nextStartedActivity).setup()
        opened.add(video)
        idle() // the ad stand-in has no ad
        assertTrue(video.get().isFinishing)
        XsApp.getInstance().adInfo = null
        // ListenBookActivity is started after the video; create alone is enough for its buttons.
        val listen = Robolectric.buildActivity(ListenBookActivity::class.java, shadowOf(a).nextStartedActivity).create()
        opened.add(listen)
        val page = view(a)!!
        assertTrue(page.isSpeaking())
        val spoken = shadowOf(tts).spokenTextList.drop(before)
        // The spoken pieces joined together must equal the page text, ignoring whitespace.
        assertEquals(flat(page.getPageText()), flat(spoken.joinToString("")))
        val pause = listen.get().findViewById<TextView>(R.id.tvListenPause)
        pause.performClick()
        assertTrue(shadowOf(tts).isStopped)
        idle()
        // No new utterances may be added while paused.
        assertEquals(spoken.size, shadowOf(tts).spokenTextList.size - before) // nothing more while paused
        pause.performClick()
        // The expected list is the first utterances twice: once before the pause and once after
        // resuming.
        assertEquals(spoken + spoken, shadowOf(tts).spokenTextList.drop(before)) // resumed where it stopped
        listen.get().findViewById<View>(R.id.tvListenStop).performClick()
        assertTrue(shadowOf(tts).isStopped)
        assertFalse(page.isSpeaking())
        assertTrue(listen.get().isFinishing)
    }

    @Test
    fun moreMenuReportSendsReportForCurrentChapter() {
        val a = open(book(3), 2)
        a.findViewById<View>(R.id.iv_more_menu).performClick()
        // The more button opens a popup window; its report item opens a list dialog, and the first
        // reason is picked.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tvMenuReport).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 0, 0)
        TestServer.idleUntil { ShadowToast.getTextOfLatestToast() == "举报成功" }
        // The report request must carry the open book 3 and its current chapter 2.
        assertTrue(server.requests.any { it.startsWith("report") && "book_id=3" in it && "chapter_id=2" in it })
    }

    @Test
    fun nextOnLastChapterShowsMoreBooks() {
        // Chapter 5 is book 3's last, so the next button gives a toast and opens ReadMoreDialog.
        val a = open(book(3), 5)
        a.findViewById<View>(R.id.down_upchapter).performClick()
        assertEquals("没有下一章了", ShadowToast.getTextOfLatestToast())
        val more = ShadowDialog.getLatestDialog() as ReadMoreDialog
        assertTrue(more.isShowing)
        val list = more.findViewById<LinearLayout>(R.id.llReadMoreBooks)
        TestServer.idleUntil { list.childCount == 3 }
        // The three suggested titles must not include this one.
        assertFalse((0 until 3).any { (list.getChildAt(it) as TextView).text.toString() == "星海归途" })
    }

    @Test
    fun exitDialogForLoggedInUserClosesReader() {
        // A logged-in user makes finish show an exit dialog instead of closing at once.
        ReadConfig.saveUserInfo(UserInfo(user_id = 10001))
        val a = open(book(3), 1)
        a.finish()
        assertFalse(a.isFinishing)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.support.v7.appcompat.R.id.alertTitle)!!.text.startsWith("本次阅读"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(a.isFinishing)
        // The user is logged out again so later tests start without one.
        ReadConfig.saveUserInfo(UserInfo())
    }

    @Test
    fun chapterErrorSendsFormAndResearchSearchesTheBook() {
        val book = book(3)
        val a = open(book, 2)
        // The first reason in the chapter error list is submitted.
        a.findViewById<View>(R.id.tvChapterError).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        TestServer.idleUntil { ShadowToast.getTextOfLatestToast() == "提交成功，感谢反馈" }
        // The form carries the book as novels_id, the chapter as chapters_id and the book's
        // source_id.
        assertTrue(server.requests.any { it.startsWith("chapter/error") && "novels_id=3" in it && "chapters_id=2" in it && "source_id=${book.source_id}" in it })
        a.findViewById<View>(R.id.tvResearch).performClick()
        val search = shadowOf(a).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        assertEquals(book.book_name, search.getStringExtra("word"))
        // 600 ms of main-looper time lets the reader's delayed finish run after the search opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // its delayed close
        assertTrue(a.isFinishing)
    }

    @Test
    fun bannerIsReportedRestShowsOnceAndPointsOpenEarnings() {
        // The rest video slot is set on the server, then the ad info is fetched and the wait makes
        // sure it reached the app.
        server.setAdSlot(AdPostion.VIDEO_READ_REST, 4)
        BookApi.getInstance().getAdInfo().subscribe(AdInfoSubscriber())
        TestServer.idleUntil { XsApp.getInstance().adInfo?.get(AdPostion.VIDEO_READ_REST) != null }
        val a = open(book(3), 1)
        // the express banner (pos_11) answered "no ad", reported under its own slot
        TestServer.idleUntil { ShadowLog.getLogsForTag("XsApp").any { "type=1 pos=11 sdk=1 page=2 book=3 count=1 status=0" in it.msg } }
        // No ad view is added after a no-ad answer, and the page still shows its text.
        assertEquals(0, a.findViewById<FrameLayout>(R.id.adContainer).childCount)
        assertTrue(view(a)!!.getPageText().isNotEmpty())
        val c = ReadActivity::class.java
        // Private timer members are reached by reflection to make two hours of reading pass at
        // once.
        val timer = c.getDeclaredField("timer").apply { isAccessible = true }
        val restart = c.getDeclaredMethod("timerTaskStart").apply { isAccessible = true }
        val minutes = c.getDeclaredField("timeDelta").apply { isAccessible = true }
        // Sets the minute count to 119 and restarts the timer, so its next tick reaches 120, the
        // point the rest reminder is checked for.
        fun count120() { // the counting timer again, one minute short of two hours
            (timer.get(a) as java.util.Timer).cancel()
            minutes.setInt(a, 119)
            restart.invoke(a)
            TestServer.idleUntil { minutes.getInt(a) == 120 }
        }
        // True only when the latest dialog is showing with the rest reminder title.
        fun rest() = (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }
            ?.findViewById<TextView>(android.support.v7.appcompat.R.id.alertTitle)?.text == "休息提醒"
        count120()
        TestServer.idleUntil { rest() }
        ShadowDialog.getLatestDialog().dismiss()
        count120() // not again today
        idle()
        assertFalse(rest())
        // The reading-earnings view opens ReadEarningsAct.
        a.findViewById<View>(R.id.readProfitView).performClick()
        assertEquals(ReadEarningsAct::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun closingStopsReadAloudAndCacheNeedsNetwork() {
        val a = open(book(3), 1)
        val tts = SpeechUtils::class.java.getDeclaredField("tts").apply { isAccessible = true }.get(null) as TextToSpeech
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        // With no active network, the cache button only shows the no-network toast.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        a.findViewById<View>(R.id.tvCacheChapter).performClick()
        assertEquals("没有网络，请检查网络连接状态", ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.tvBookSpeakRead).performClick()
        opened.add(Robolectric.buildActivity(ListenBookActivity::class.java, shadowOf(a).nextStartedActivity).create())
        val page = view(a)!!
        assertTrue(page.isSpeaking())
        a.finish()
        // opened[0] is the reader; destroying it must stop the speech started below.
        opened[0].pause().stop().destroy()
        assertFalse(page.isSpeaking())
        assertTrue(shadowOf(tts).isStopped)
    }

    @Test
    fun chapterEndOffersVideoPanelThenPlaysVideo() {
        // The chapter-end video slot is set before fetching ad info, and the large font makes each
        // chapter span several pages.
        server.setAdSlot(AdPostion.VIDEO_CHAPTER_SHOW, 4)
        BookApi.getInstance().getAdInfo().subscribe(AdInfoSubscriber())
        TestServer.idleUntil { XsApp.getInstance().adInfo?.get(AdPostion.VIDEO_CHAPTER_SHOW) != null }
        SettingManager.getInstance().saveFontSize(ScreenUtils.sp2px(38)) // a chapter takes several pages
        ReadConfig.setLineSpace(1.3f)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Launches through a host activity so the reader gets the same extras as a real launch.
        fun launch(): ReadActivity {
            ReadActivity.timeEnter = 0
            ReadActivity.launch(host, book(1), 1, "test")
            val c = Robolectric.buildActivity(ReadActivity::class.java, shadowOf(host).nextStartedActivity).setup()
            opened.add(c)
            TestServer.idleUntil { view(c.get())?.getPageText()?.isNotEmpty() == true }
            return c.get()
        }
        fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE
        // Pages left counting the current one: with 5 pages at position 3 this gives 2, which is
        // the second-to-last page.
        fun left(v: BaseReadView) = v.pageFactory.getCurrentPage()!!.let { it.getPageCount() - it.getPosition() }
        // From position p of n pages, n - p nextPage calls reach the last page and then cross into
        // the next chapter.
        fun pastEnd(v: BaseReadView) { // through the chapter's last page into the next chapter
            val chapter = v.readPos[0]
            repeat(left(v)) { v.nextPage() }
            TestServer.idleUntil { v.readPos[0] == chapter + 1 && v.getPageText().isNotEmpty() }
        }
        val a = launch()
        val v = view(a)!!
        assertFalse(shown(a, R.id.llWillLoadVideo))
        // Stops when two pages are left, which is the second-to-last page.
        while (left(v) > 2) v.nextPage()
        assertTrue(shown(a, R.id.llWillLoadVideo)) // the second-to-last page announces the video
        pastEnd(v)
        assertTrue(shown(a, R.id.load_video_layout)) // first the offer
        a.findViewById<View>(R.id.load_video_close).performClick()
        assertFalse(shown(a, R.id.load_video_layout))
        // The second chapter end no longer offers; it launches the video directly.
        pastEnd(v) // then the video itself
        val video = Robolectric.buildActivity(RewardVideoActivity::class.java, shadowOf(a).nextStartedActivity).setup()
        assertEquals("看完视频，30分钟内免广告阅读", ShadowToast.getTextOfLatestToast())
        idle() // the ad stand-in has no ad
        assertTrue(video.get().isFinishing)
        video.pause().stop().destroy()
        v.nextPage() // reading goes on
        // After the video closes, one more page turn reaches position 1 of the new chapter.
        assertEquals(1, v.pageFactory.getCurrentPage()!!.getPosition())
        // a new reader: 确定 plays the video and turns the offers off
        val b = launch()
        val w = view(b)!!
        pastEnd(w)
        // The sure button launches the video, and the next chapter end shows neither the offer nor
        // another activity.
        b.findViewById<View>(R.id.load_video_sure).performClick()
        assertEquals(RewardVideoActivity::class.java.name, shadowOf(b).nextStartedActivity.component!!.className)
        pastEnd(w)
        assertFalse(shown(b, R.id.load_video_layout))
        assertNull(shadowOf(b).nextStartedActivity)
        // Restores the stored chapter-ad flag, since the sure button turned it off.
        AdConfig.setShowChapterAd(true)
    }
}
