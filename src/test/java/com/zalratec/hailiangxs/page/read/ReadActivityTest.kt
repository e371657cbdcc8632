/*
 * Robolectric tests of ReadActivity and its settings pages on the content server's book 1. setUp
 * starts the server, deletes the cached book files and sets a large font and line space so each
 * chapter spans several pages; every reader opened is kept and destroyed in tearDown if still
 * alive. open launches the reader through a host activity and waits for a readiness check; view
 * finds the BaseReadView in flReadWidget, page its current page, and tap sends a down and up at a
 * fraction of the view's width at mid-height, then idles. The tests cover paging across chapter
 * ends, saved progress, bookmarks, failed chapters, the panel's ranges and modes, and settings
 * pages.
 */
package com.zalratec.hailiangxs.page.read

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.*
import com.zalratec.hailiangxs.AppDirs
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.TestServer
import com.zalratec.hailiangxs.book
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.manager.*
import com.zalratec.hailiangxs.page.fontsettings.FontSettingsActivity
import com.zalratec.hailiangxs.page.read.catalog.CatalogDialog
import com.zalratec.hailiangxs.page.read.view.readview.*
import com.zalratec.hailiangxs.page.readflipmodeselect.FlipModeActivity
import com.zalratec.hailiangxs.page.readsettings.ReadSettingsActivity
import com.zalratec.hailiangxs.utils.ScreenUtils
import contentserver.ContentServer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The reader and its settings pages as a new user would use them, on the content server's book 1 (chapters 1-3 free). */
@RunWith(RobolectricTestRunner::class)
class ReadActivityTest {
    /**
     * Assigned in setUp; the tests use it for chapter texts, failures and VIP state.
     */
    private lateinit var server: ContentServer
    private val opened = ArrayList<ActivityController<ReadActivity>>()

    @Before
    fun setUp() {
        server = TestServer.start()
        // Deleting the book directory makes every test load its chapters from the server, not from
        // files a previous test cached.
        File(AppDirs.bookDir).deleteRecursively()
        // saveFontSize takes pixels, hence sp2px; 38 sp is also the upper bound the panel test
        // reaches.
        SettingManager.getInstance().saveFontSize(ScreenUtils.sp2px(38)) // big text: a chapter takes several pages
        ReadConfig.setLineSpace(1.3f)
    }

    /**
     * Controllers a test already destroyed itself, as keepsProgressAndReturnsToIt does, are
     * skipped.
     */
    @After
    fun tearDown() = opened.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    /**
     * The default readiness is a current page existing; a failed chapter never gets one, so those
     * tests pass their own check.
     */
    private fun open(book: Books.Book, chapter: Int, ready: (ReadActivity) -> Boolean = { page(it) != null }): ReadActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // timeEnter is reset before each launch.
        ReadActivity.timeEnter = 0
        ReadActivity.launch(host, book, chapter, "test")
        val c = Robolectric.buildActivity(ReadActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        opened.add(c)
        TestServer.idleUntil { ready(c.get()) }
        return c.get()
    }

    /**
     * The reader view is the first child of flReadWidget and is replaced when the flip mode
     * changes, so it is looked up again each time; the nullable cast gives null while there is no
     * child.
     */
    private fun view(a: ReadActivity) = a.findViewById<FrameLayout>(R.id.flReadWidget).getChildAt(0) as BaseReadView?
    private fun page(a: ReadActivity) = view(a)?.pageFactory?.getCurrentPage()

    /**
     * Tests use 0.9 of the width to go forward, 0.1 to go back and 0.5 to toggle the read bar; the
     * 500 ms idle lets the page turn settle before the next check.
     */
    private fun tap(a: ReadActivity, x: Float) {
        val v = view(a)!!
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.width * x, v.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /**
     * Idles 500 ms after the click, as tap does.
     */
    private fun click(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /**
     * Starting at chapter 1, tapping right pages times passes the last page and crosses into
     * chapter 2; for example with four pages, positions 1, 2 and 3 are reached and the fourth tap
     * opens chapter 2.
     */
    @Test
    fun showsChapterAndTurnsPagesAcrossChapterEnds() {
        val a = open(book(1), 1)
        assertTrue(view(a)!!.getPageText().contains(server.chapterText(1, 1).take(10)))
        val pages = page(a)!!.getPageCount()
        // More than one page depends on the large font set in setUp.
        assertTrue(pages > 1)
        tap(a, 0.9f)
        assertEquals(1, page(a)!!.getPosition())
        tap(a, 0.1f)
        assertEquals(0, page(a)!!.getPosition())
        repeat(pages) { tap(a, 0.9f) }
        TestServer.idleUntil { page(a)?.getChapter() == 2 }
        assertEquals(2, a.currentChapter)
        assertTrue(view(a)!!.getPageText().contains(server.chapterText(1, 2).take(10)))
        tap(a, 0.1f)
        // Going back from chapter 2's first page lands on chapter 1's last page, index pages - 1.
        assertEquals(pages - 1, page(a)!!.getPosition())
        assertEquals(1, a.currentChapter)
        // the centre shows and hides the read bar
        val top = a.findViewById<View>(R.id.llBookReadTop)
        // A negative translationY means the read bar is pushed off screen; 0 means shown.
        assertTrue(top.translationY < 0)
        tap(a, 0.5f)
        assertEquals(0f, top.translationY)
        tap(a, 0.5f)
        assertTrue(top.translationY < 0)
        click(a, R.id.tv_upchapter)
        // Chapter 1 has no previous chapter, so the button only shows a toast.
        assertEquals("没有上一章了", ShadowToast.getTextOfLatestToast())
        click(a, R.id.down_upchapter)
        TestServer.idleUntil { page(a)?.getChapter() == 2 }
        // the chapter seek bar jumps; a row of the table of contents opens its chapter
        val seek = a.findViewById<SeekBar>(R.id.chapter_seekbar)
        seek.progress = 3
        // Setting progress does not call onStopTrackingTouch, so the test calls the listener
        // itself; progress 3 opens chapter 3 here.
        shadowOf(seek).onSeekBarChangeListener.onStopTrackingTouch(seek)
        TestServer.idleUntil { page(a)?.getChapter() == 3 }
        click(a, R.id.llBookReadToc)
        val toc = (ShadowDialog.getLatestDialog() as CatalogDialog).getCatalogView()
        // Rows are zero-based, so row 1 opens chapter 2.
        toc.getChildAt(1).performClick()
        TestServer.idleUntil { page(a)?.getChapter() == 2 }
    }

    /**
     * Progress saved on destroy must come back when the book is opened again.
     */
    @Test
    fun keepsProgressAndReturnsToIt() {
        val book = book(1)
        var a = open(book, 2)
        tap(a, 0.9f)
        val pos = view(a)!!.readPos
        // readPos[0] holds the chapter.
        assertEquals(2, pos[0])
        // Destroying the reader stores the position in SettingManager and a history_1 entry that
        // starts with the chapter, "2|".
        opened.last().pause().stop().destroy()
        assertArrayEquals(pos, SettingManager.getInstance().getReadProgress(1))
        assertTrue(ReadConfig.sp.getString("history_1", "")!!.startsWith("2|"))
        // Opened again with chapter 0, the reader is expected to restore the saved position.
        a = open(book, 0)
        assertArrayEquals(pos, view(a)!!.readPos)
    }

    /**
     * One mark on the second page; a second add on the same page is refused, and the list row
     * returns to the marked place.
     */
    @Test
    fun bookmarks() {
        val a = open(book(1), 1)
        tap(a, 0.9f)
        click(a, R.id.tvBookMark)
        click(a, R.id.tvAddMark)
        assertEquals("添加书签成功", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        click(a, R.id.tvAddMark) // the same page again: refused
        assertEquals(1, BookMarkManager.getMarks(1).size)
        val marks = a.findViewById<RecyclerView>(R.id.lvMark)
        assertEquals(1, marks.adapter!!.itemCount)
        val marked = view(a)!!.readPos
        // Moving away first, so clicking the mark row has to change the position back.
        tap(a, 0.1f)
        marks.getChildAt(0).performClick()
        assertArrayEquals(marked, view(a)!!.readPos)
        click(a, R.id.tvClear)
        assertEquals(0, marks.adapter!!.itemCount)
    }

    /**
     * A failed chapter shows llLoadFail; after the failure is lifted, tvRefresh must load both a
     * free chapter and a paid one.
     */
    @Test
    fun failedChapterShowsFailureAndRefreshLoadsItFreeOrPaid() {
        server.failPath("chapter/info")
        // Used as the readiness check, since a failed chapter never gets a page.
        val fail = { a: ReadActivity -> a.findViewById<View>(R.id.llLoadFail).visibility == View.VISIBLE }
        // a free chapter: refresh takes the loading dialog down and reads it again
        val free = open(book(1), 2, fail)
        // The failure is lifted before refresh so the reload can succeed.
        server.failPath(null)
        click(free, R.id.tvRefresh)
        TestServer.idleUntil { page(free)?.getChapter() == 2 && !fail(free) }
        // The loading dialog shown by the refresh must be closed afterwards.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        server.failPath("chapter/info")
        val a = open(book(1), 4, fail)
        server.failPath(null)
        server.setVip(30) // chapter 4 is paid: the test's own VIP lets it open
        click(a, R.id.tvRefresh)
        TestServer.idleUntil { page(a)?.getChapter() == 4 && !fail(a) }
        assertTrue(view(a)!!.getPageText().contains(server.chapterText(1, 4).take(10)))
    }

    /**
     * Idling first lets the RecyclerView lay out its rows, so getChildAt returns them.
     */
    private fun rows(a: Activity, id: Int): RecyclerView {
        shadowOf(Looper.getMainLooper()).idle()
        return a.findViewById(id)
    }

    /**
     * Pressing each control more times than its range needs proves the bounds hold; the theme
     * list, custom colours, flip modes and night mode are checked after.
     */
    @Test
    fun panelKeepsBoundsAndModes() {
        val a = open(book(1), 1)
        // Converts the stored pixel size back to sp for comparison.
        val sp = { ScreenUtils.px2sp(SettingManager.getInstance().getReadFontSize()) }
        // Thirty presses end at 38 sp going up and 16 sp going down, so those are the size bounds.
        repeat(30) { click(a, R.id.tvFontsizePlus) }
        assertEquals(38, sp())
        repeat(30) { click(a, R.id.tvFontsizeMinus) }
        assertEquals(16, sp())
        // Line space starts at 1.3 from setUp and stays there after twelve presses up, and twelve
        // presses down end at 0.5.
        repeat(12) { click(a, R.id.tvHightsizePlus) }
        assertEquals(1.3f, ReadConfig.getLineSpace())
        repeat(12) { click(a, R.id.tvHightsizeMinus) }
        assertEquals(0.5f, ReadConfig.getLineSpace())
        click(a, R.id.ivBrightnessPlus)
        // One press raises the brightness to 52, and the window gets 52 / 100 = 0.52.
        assertEquals(52, SettingManager.getInstance().getReadBrightness())
        assertEquals(0.52f, a.window.attributes.screenBrightness, 0.001f)
        click(a, R.id.tv_eyeshield)
        assertTrue(ReadConfig.isEyeshieldOpen())
        // The eyeshield button is painted in the selected menu colour while the shield is on.
        assertEquals(ContextCompat.getColor(a, R.color.read_menu_selected), a.findViewById<TextView>(R.id.tv_eyeshield).currentTextColor)
        // a theme from the panel's list is kept and paints the page
        click(a, R.id.tvBookReadSettings)
        // Row 1 selects theme 1, whose ThemeManager.bgColor must then paint the root.
        rows(a, R.id.gvTheme).getChildAt(1).performClick()
        assertEquals(1, SettingManager.getInstance().getReadTheme())
        assertEquals(ThemeManager.bgColor(1), (a.findViewById<View>(R.id.rlBookReadRoot).background as ColorDrawable).color)
        // the custom theme's colour dialog: background (type 1st), font colour (2nd), then reset
        val font = SettingManager.getInstance().getFontColor()
        // Each call opens the custom theme row's dialog, clicks the view with id type inside it
        // and then the given button, idling after.
        val pick = { type: Int, button: Int ->
            rows(a, R.id.gvTheme).getChildAt(ThemeManager.CUSTOM).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<View>(type).performClick()
            dialog.getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        pick(1, AlertDialog.BUTTON_POSITIVE)
        assertEquals(ThemeManager.CUSTOM, SettingManager.getInstance().getReadTheme())
        assertEquals(SettingManager.getInstance().getBgColor(), (a.findViewById<View>(R.id.rlBookReadRoot).background as ColorDrawable).color)
        pick(2, AlertDialog.BUTTON_POSITIVE)
        assertNotEquals(font, SettingManager.getInstance().getFontColor())
        // The neutral button restores the font colour that was saved before the dialogs.
        pick(1, AlertDialog.BUTTON_NEUTRAL)
        assertEquals(font, SettingManager.getInstance().getFontColor())
        assertEquals(3, SettingManager.getInstance().getReadTheme())
        // each flip mode from the bar rebuilds the page view in that mode, at the same place, and turns pages
        for ((id, mode) in listOf(R.id.tvPage to PaperReadView::class.java, R.id.tvEmulation to EmulationReadView::class.java,
                R.id.tvScroll to FlowReadView::class.java, R.id.tvUpDown to VerticalPaperReadView::class.java, R.id.tvNoAnim to OriginReadView::class.java)) {
            // Each mode starts from the current position, which the new view must keep; a page
            // forward and back must then return to it.
            val pos = view(a)!!.readPos
            click(a, id)
            assertTrue(mode.isInstance(view(a)))
            assertArrayEquals(pos, view(a)!!.readPos)
            tap(a, 0.9f)
            // Waits rather than asserting at once, since a mode's page turn may finish after the
            // tap's idle.
            TestServer.idleUntil { !view(a)!!.readPos.contentEquals(pos) }
            tap(a, 0.1f)
            TestServer.idleUntil { view(a)!!.readPos.contentEquals(pos) }
        }
        // pulling the light handle switches night mode
        val light = a.findViewById<View>(R.id.lightImg)
        // A down and up at (5, 5) on lightImg is enough to switch night mode on.
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            light.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5f, 5f, 0))
        assertTrue(ReadConfig.isNightMode())
    }

    /**
     * Settings made on the flip-mode, font and read-settings pages before the reader opens must
     * show in it, and a flip mode chosen while it is open must reach it too.
     */
    @Test
    fun settingsPagesChangeTheReader() {
        val flip = Robolectric.buildActivity(FlipModeActivity::class.java).setup().get()
        // Rows are zero-based and modes one-based: row 3 stores flip mode 4, which opens as
        // VerticalPaperReadView below.
        rows(flip, R.id.rv_flip).getChildAt(3).performClick()
        assertEquals(4, ReadConfig.getFlipMode())
        val fonts = Robolectric.buildActivity(FontSettingsActivity::class.java).setup().get()
        assertEquals(4, rows(fonts, R.id.rv_font).adapter!!.itemCount)
        // Row 1 is the font shown as 楷体 and saved as kaiti.ttf under fontDir.
        rows(fonts, R.id.rv_font).getChildAt(1).performClick()
        val settings = Robolectric.buildActivity(ReadSettingsActivity::class.java).setup().get()
        // Each check box is clicked once before the reader opens: volume-key paging, keeping the
        // screen on and portrait.
        settings.findViewById<CheckBox>(R.id.cbVolumeFlip).performClick()
        settings.findViewById<CheckBox>(R.id.cbKeepScreenOn).performClick()
        settings.findViewById<CheckBox>(R.id.cbPortrait).performClick()
        val a = open(book(1), 1)
        assertTrue(view(a) is VerticalPaperReadView)
        assertEquals("楷体>", a.findViewById<TextView>(R.id.tvFontSet).text.toString())
        assertTrue(File(AppDirs.fontDir, "kaiti.ttf").isFile)
        assertTrue(shadowOf(a.window).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON))
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        assertEquals(1, a.requestedOrientation)
        // With volume paging on, volume down turns forward one page.
        a.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN))
        assertEquals(1, page(a)!!.getPosition())
        // a mode chosen on the flip-mode page reaches the open reader
        rows(Robolectric.buildActivity(FlipModeActivity::class.java).setup().get(), R.id.rv_flip).getChildAt(4).performClick()
        TestServer.idleUntil { view(a) is OriginReadView }
    }
}
