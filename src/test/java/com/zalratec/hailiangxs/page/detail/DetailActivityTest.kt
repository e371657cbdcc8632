/*
 * Robolectric tests drive DetailActivity against TestServer. Each test starts the server, loads
 * the start-up config and waits until a value from it is visible, then starts DetailActivity from
 * a plain host activity and builds it from the intent the host recorded. The first test makes the
 * book info request fail, checks the retry view and the banner's failure log, then clears the
 * failure and follows the book page through the shelf button and the catalog sort. The second
 * serves a garbled catalog under header style 3 and checks for crashes, the last-chapter button
 * and leftover view-model observers after destroy.
 */
package com.zalratec.hailiangxs.page.detail

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.TestServer
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.book
import com.zalratec.hailiangxs.page.read.ReadActivity
import com.zalratec.hailiangxs.utils.AdConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {
    @Test
    fun survivesFailedLoadShowsBookAddsToShelfOnceSortsCatalogAndRetries() {
        val server = TestServer.start()
        XsApp.getInstance().loadSysInit() // the start-up config, as the splash loads it
        // The wait makes sure the config has arrived before the detail page is built, because
        // loadSysInit answers asynchronously.
        TestServer.idleUntil { AdConfig.getConfig("pos_10") != null }
        // Every book/info request now fails, so the page's first load ends on the retry view.
        server.failPath("book/info")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // start only records an intent on the host; building the activity from nextStartedActivity
        // is what creates the page for book id 1 with the "test" source.
        DetailActivity.start(host, 1, "test")
        val activity = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val content = activity.findViewById<View>(R.id.detail_content)
        val catalog = activity.findViewById<View>(R.id.catalog)
        // Returns null while the view is absent, so idleUntil comparisons against it simply stay
        // false until the view appears.
        fun text(root: View, id: Int) = root.findViewById<TextView>(id)?.text?.toString()

        // A failed load shows the retry view; retry loads the book.
        val retry = content.findViewById<View>(R.id.load_fail)
        TestServer.idleUntil { retry.visibility == View.VISIBLE }
        // The banner answers on the retry view without a book: its failure report carries the started id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(ShadowLog.getLogsForTag("XsApp").any { "pos=10 " in it.msg && "book=1 " in it.msg && "status=0" in it.msg })
        // Passing null lifts the failure, so the retry click can succeed.
        server.failPath(null)
        retry.performClick()
        TestServer.idleUntil { text(content, R.id.tv_name) == "青云剑歌" }
        // A successful retry must hide the retry view again, not leave it over the content.
        assertEquals(View.GONE, retry.visibility)
        assertEquals("林山", text(content, R.id.tv_author))
        assertTrue(text(content, R.id.tv_summary)!!.startsWith("连载 | "))
        assertTrue(text(content, R.id.tv_update)!!.startsWith("更新至 "))

        // Adding to the shelf twice keeps one copy, on the server and in the app.
        val addShelf = content.findViewById<TextView>(R.id.tv_add_shelf)
        assertEquals("加入书架", addShelf.text.toString())
        addShelf.performClick()
        TestServer.idleUntil { addShelf.text.toString() == "已加入书架" }
        addShelf.performClick()
        // The second click still sends a shelf/add request, so the wait counts requests, and the
        // two checks below then require exactly one copy in the app's shelf and on the server.
        TestServer.idleUntil { server.requests.count { it.contains("shelf/add") } == 2 }
        assertEquals(1, XsApp.getInstance().getShelfBooks().count { it.book_id == 1 })
        assertTrue(1 in server.shelf())

        // The catalog lists the chapters; descending order reverses it.
        val chapters = catalog.findViewById<RecyclerView>(R.id.recycler_view)
        // Six rows is the full chapter list the server holds for book 1.
        TestServer.idleUntil { chapters.adapter?.itemCount == 6 }
        assertEquals("正序", text(catalog, R.id.tv_sort))
        catalog.findViewById<View>(R.id.ll_sort).performClick()
        TestServer.idleUntil { text(catalog, R.id.tv_sort) == "倒序" }
        // The sort is checked through the layout manager's reverseLayout flag, not through the
        // order of the adapter's items.
        assertTrue((chapters.layoutManager as LinearLayoutManager).reverseLayout)
    }

    @Test
    fun unreadableCatalogLeavesDrawerEmptyReadLastOpensLastChapterAndClosingReleasesObservers() {
        val server = TestServer.start()
        // The config value is set before loadSysInit, so the detail page is built with header
        // style 3.
        server.setConfig("detail_header_style", "3")
        XsApp.getInstance().loadSysInit()
        TestServer.idleUntil { AdConfig.getDetailHeaderStyle() == "3" }
        // Every catalog/ request fails in its garbled form, so the catalog drawer gets no usable
        // chapter list.
        server.failPath("catalog/", garbled = true)
        // Exceptions reaching the main thread's handler are collected here instead of ending the
        // run, so the test can assert that none occurred.
        val crashes = ArrayList<Throwable>() // what would end the app's process
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        main.setUncaughtExceptionHandler { _, e -> crashes += e }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DetailActivity.start(host, 1, "test")
        val controller = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val activity = controller.get()
        val content = activity.findViewById<View>(R.id.detail_content)
        // The read-last button only exists once the header has been inflated, so the test waits
        // for it rather than for a fixed time.
        TestServer.idleUntil { content.findViewById<View>(R.id.tv_read_last) != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The saved handler goes back before any assertion, so a failure below is not swallowed
        // into the list.
        main.uncaughtExceptionHandler = handler
        assertEquals(listOf<Throwable>(), crashes)
        // A null adapter counts as zero rows through the elvis default.
        assertEquals(0, activity.findViewById<View>(R.id.catalog).findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount ?: 0)

        // timeEnter is reset before the click, as the reader tests also do before each launch.
        ReadActivity.timeEnter = 0
        content.findViewById<View>(R.id.tv_read_last).performClick()
        // BOOK_FAST carries the chapter the reader opens; it must equal book 1's chapter_count,
        // and a missing extra reads as 0 and fails.
        assertEquals(book(1).chapter_count, shadowOf(activity).nextStartedActivity.getIntExtra(ReadActivity.BOOK_FAST, 0))

        val events = activity.createViewModel().events
        controller.pause().stop().destroy()
        // LiveData observers left registered would keep references to the destroyed activity, so
        // all four event streams must be empty after destroy.
        assertFalse(events.drawerLockMode.hasObservers() || events.immersive.hasObservers() || events.reverseOrder.hasObservers() || events.openDrawer.hasObservers())
    }
}
