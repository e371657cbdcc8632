/*
 * Exercises paid reading of the content server's book 1: the buy panel over a locked chapter,
 * buying one chapter and then the whole book, pay pages that end in failure, the success page for
 * a VIP user, and cleanup when VIP runs out. Each test starts the server again and deletes the
 * book directory, so no chapter cached by an earlier test can unlock a page. started waits for an
 * activity to launch the next one, checks its class and builds it from the app's own intent, so a
 * chain of screens follows the real extras. The assertions compare what the screens show with the
 * server's own coin and purchase counters.
 */
package com.zalratec.hailiangxs.page.vip

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zalratec.hailiangxs.AppDirs
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.TestServer
import com.zalratec.hailiangxs.book
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.BuyChapterBean
import com.zalratec.hailiangxs.bean.BuyCoinSuccessEvent
import com.zalratec.hailiangxs.manager.ChapterCache
import com.zalratec.hailiangxs.manager.ReadConfig
import com.zalratec.hailiangxs.manager.UserInfo
import com.zalratec.hailiangxs.page.coin.CoinRechargeActivity
import com.zalratec.hailiangxs.page.main.MainActivity
import com.zalratec.hailiangxs.page.read.ReadActivity
import com.zalratec.hailiangxs.page.read.view.readview.BaseReadView
import contentserver.ContentServer
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Paid chapters of the content server's book 1 (chapters 1-3 free, 20 coins a chapter), coins and VIP. */
@RunWith(RobolectricTestRunner::class)
class VipTest {
    /**
     * Used to grant coins and VIP and to read coins, bought chapters, chapter text and the
     * auto-buy flag on the server side.
     */
    lateinit var server: ContentServer

    @Before
    fun setUp() {
        server = TestServer.start()
        // Deletes every cached chapter so paid text can only come from a purchase or a VIP read.
        File(AppDirs.bookDir).deleteRecursively()
    }

    private fun <T : Activity> started(from: Activity, cls: Class<T>): T {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so the lambda keeps it in next before
        // returning true.
        TestServer.idleUntil { next = shadowOf(from).nextStartedActivity; next != null }
        assertEquals(cls.name, next!!.component!!.className)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    private fun open(chapter: Int): ReadActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The static timeEnter is set to 0 before each launch so every opening starts from the
        // same value.
        ReadActivity.timeEnter = 0
        ReadActivity.launch(host, book(1), chapter, "test")
        return started(host, ReadActivity::class.java)
    }

    private fun panel(a: Activity) = a.findViewById<View>(R.id.llVip).visibility == View.VISIBLE
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * The reader widget's first child draws the page; its text stays empty while the buy panel
     * covers a locked chapter.
     */
    private fun pageText(a: ReadActivity) = (a.findViewById<FrameLayout>(R.id.flReadWidget).getChildAt(0) as BaseReadView).getPageText()

    @Test
    fun paidChapterWithoutCoinsShowsPanel() {
        // Chapters 1 to 3 are free, so chapter 4 is the first paid one.
        val a = open(4)
        TestServer.idleUntil { panel(a) }
        // Catalogs are zero-based, so index 3 is chapter 4.
        assertEquals(ChapterCache.getInstance().getCatalogs(1)[3].chapter_name, text(a, R.id.tvVipBookName))
        assertEquals("20", text(a, R.id.tv_need_coin))
        assertEquals("0", text(a, R.id.tv_surplus_coin))
        assertEquals("", pageText(a))
        // With 0 coins, both buy buttons lead to recharge and the VIP button to VipActivity, and
        // neither the balance nor the purchases change.
        a.findViewById<View>(R.id.tv_pay_chapter).performClick()
        started(a, CoinRechargeActivity::class.java)
        a.findViewById<View>(R.id.tv_pay_layout).performClick()
        started(a, CoinRechargeActivity::class.java)
        a.findViewById<View>(R.id.tvVipOpen).performClick()
        started(a, VipActivity::class.java)
        assertEquals(0, server.coins())
        assertTrue(server.bought(1).isEmpty())
        // the auto-buy switch is kept and sent
        a.findViewById<View>(R.id.layout_auto_pay).performClick()
        // The switch is saved locally first, then the test waits until the server has received it.
        assertTrue(ReadConfig.isAutoBuy())
        TestServer.idleUntil { server.autoBuy() }
    }

    @Test
    fun givenCoinsBuyChapterAndBook() {
        // The server holds 50 coins, but the panel shows them only after the coin event makes the
        // reader reload the balance.
        server.setCoins(50) // the test's own grant
        val a = open(4)
        TestServer.idleUntil { panel(a) }
        EventBus.getDefault().post(BuyCoinSuccessEvent())
        TestServer.idleUntil { text(a, R.id.tv_surplus_coin) == "50" }
        a.findViewById<View>(R.id.tv_pay_chapter).performClick()
        TestServer.idleUntil { !panel(a) && pageText(a).isNotEmpty() }
        // One chapter costs 20, so 50 - 20 leaves 30.
        assertEquals(30, server.coins())
        assertEquals(setOf(4), server.bought(1))
        // Newlines are removed from the server text because the page breaks lines on its own; the
        // first 10 shown characters must appear in the chapter.
        assertTrue(server.chapterText(1, 4).replace("\n", "").contains(pageText(a).trim().take(10)))
        // the whole book
        server.setCoins(1000)
        // The event is posted again so the local balance picks up the new 1000.
        EventBus.getDefault().post(BuyCoinSuccessEvent())
        TestServer.idleUntil { ReadConfig.getCoinBalance() == 1000 }
        a.findViewById<View>(R.id.tv_pay_layout).performClick()
        // The local purchase record is keyed by the book id as a string; asset_type 2 marks the
        // whole book as bought.
        TestServer.idleUntil { ReadConfig.getBuyChapters(BuyChapterBean::class.java)["1"]?.asset_type == 2 }
        // The paid chapters run from 4 to the last, so the free chapters 1 to 3 are not in the
        // bought set.
        val all = (4..book(1).chapter_count).toSet()
        assertEquals(all, server.bought(1))
        // chapter_sets is a comma-separated list of chapter numbers.
        assertEquals(all, ReadConfig.getBuyChapters(BuyChapterBean::class.java)["1"]!!.chapter_sets!!.split(",").map { it.toInt() }.toSet())
    }

    @Test
    fun payingEndsInFailurePage() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        VipActivity.start(host, false, 1)
        val vip = started(host, VipActivity::class.java)
        // Waiting for the not-a-member text ensures the page has loaded before pay is clicked.
        TestServer.idleUntil { text(vip, R.id.tv_recharge_info) == "您还不是会员" }
        vip.findViewById<View>(R.id.tv_recharge_pay).performClick()
        val result = started(vip, VipPayActivity::class.java)
        assertEquals("支付失败", text(result, R.id.tv_type))
        assertEquals("继续充值", text(result, R.id.tv_sure))
        // The result page shows the price and the period of the chosen plan.
        assertEquals("¥18", text(result, R.id.tv_price))
        assertEquals("30天", text(result, R.id.tv_day))
        // The continue button opens another result page, and that one also reports failure.
        result.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("支付失败", text(started(result, VipPayActivity::class.java), R.id.tv_type))

        CoinRechargeActivity.start(host, 1)
        val coin = started(host, CoinRechargeActivity::class.java)
        TestServer.idleUntil { text(coin, R.id.tv_recharge_info) == "金币余额：0" }
        coin.findViewById<View>(R.id.tv_recharge_pay).performClick()
        val r2 = started(coin, VipPayActivity::class.java)
        assertEquals("支付失败", text(r2, R.id.tv_type))
        // For coins the result page shows the coin amount where the VIP page shows days, and the
        // server balance stays 0.
        assertEquals("600金币", text(r2, R.id.tv_day))
        assertEquals(0, server.coins())
    }

    @Test
    fun successForVipUserReturnsToMainPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With isVip set, invoke opens the success page for the VIP user.
        VipActivity.isVip = true // a test's own call: the user is VIP
        VipPayActivity.invoke(main, "", true)
        val result = started(main, VipPayActivity::class.java)
        assertEquals("您已成功开通VIP会员", text(result, R.id.tv_type))
        result.findViewById<View>(R.id.tv_sure).performClick()
        // Confirming finishes only the result page, so the main page stays open underneath.
        assertTrue(result.isFinishing)
        assertFalse(main.isFinishing)
    }

    @Test
    fun vipEndDeletesUnpaidCachedChapters() {
        server.setVip(1) // the test's own grant, on the server and (ending in a minute) in the app
        // The expiry is in seconds since the epoch, 60 s ahead of now.
        ReadConfig.saveUserInfo(UserInfo(1, 1, System.currentTimeMillis() / 1000 + 60))
        // Chapter 2 is cached as a free chapter and must survive the cleanup.
        ChapterCache.getInstance().saveChapter(1, 2, "免费章节")
        val a = open(4)
        TestServer.idleUntil { pageText(a).isNotEmpty() }
        assertFalse(panel(a))
        // As a VIP the paid chapter 4 opens without the panel and is cached.
        assertNotNull(ChapterCache.getInstance().getChapterFile(1, 4))
        server.setVip(0)
        // The looper clock moves 61 s, past the local expiry, after the server has already turned
        // VIP off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // Once VIP ends, the panel returns and the cached paid chapter is deleted.
        TestServer.idleUntil { panel(a) && ChapterCache.getInstance().getChapterFile(1, 4) == null }
        assertNotNull(ChapterCache.getInstance().getChapterFile(1, 2))
        // The free chapter stays cached and the stored user info now has vip_status 0.
        assertEquals(0, ReadConfig.getUserInfo().vip_status)
    }
}
