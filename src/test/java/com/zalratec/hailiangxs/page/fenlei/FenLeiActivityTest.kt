/*
 * Parameterised test of FenLeiActivity: each fenlei_mode value is paired with the view class
 * expected as the first child of view_layout, and the values "9" and "" both expect FenLeiView.
 * The test sets the mode on the server, waits for it in the app's config, checks the view class,
 * the male and female category texts and a tab switch. It then fails category/list and checks that
 * a new activity stays open without categories.
 */
package com.zalratec.hailiangxs.page.fenlei

import android.os.Looper
import android.widget.LinearLayout
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.TestServer
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView2
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView3
import com.zalratec.hailiangxs.page.texts
import com.zalratec.hailiangxs.page.viewWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ParameterizedRobolectricTestRunner::class)
class FenLeiActivityTest(private val mode: String, private val view: Class<*>) {
    companion object {
        /**
         * The parameter name puts the mode in each test's name, so a failing row is easy to tell
         * apart.
         */
        @JvmStatic
        @Parameters(name = "fenlei_mode={0}")
        fun modes() = listOf(arrayOf("3", FenLeiView3::class.java), arrayOf("2", FenLeiView2::class.java),
            arrayOf("1", FenLeiView::class.java), arrayOf("9", FenLeiView::class.java), arrayOf("", FenLeiView::class.java))
    }

    @Test
    fun showsServerCategoriesInTheConfiguredView() {
        val server = TestServer.start()
        server.setConfig("fenlei_mode", mode)
        XsApp.getInstance().loadSysInit()
        // Waiting for the exact mode in the loaded config makes sure the activity built next reads
        // this row's value, not the previous run's.
        TestServer.idleUntil { XsApp.getInstance().getSysInitBean().config?.get("fenlei_mode") == mode }

        val a = Robolectric.buildActivity(FenLeiActivity::class.java).setup().get()
        val root = a.findViewById<LinearLayout>(R.id.view_layout)
        // Class equality is exact, so a subclass of the expected view would not pass.
        assertEquals(view, root.getChildAt(0).javaClass)
        TestServer.idleUntil { "女生" in texts(root) }
        assertTrue(texts(root).containsAll(listOf("男生", "玄幻", "科幻", "东方玄幻 异世大陆")))
        viewWithText(root, "女生")!!.performClick()
        // The joined text is searched because a sub-category can sit inside a longer TextView
        // string, as "东方玄幻 异世大陆" does.
        TestServer.idleUntil { "市井生活" in texts(root).joinToString() }
        assertTrue(texts(root).containsAll(listOf("古言", "现言")))

        server.failPath("category/list")
        val failed = Robolectric.buildActivity(FenLeiActivity::class.java).setup().get()
        // There is no visible state to wait on after a failure, so twenty idles with 25 ms sleeps
        // give the failing request about half a second of real time to come back.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        assertFalse(failed.isFinishing)
        assertFalse("女生" in texts(failed.findViewById(R.id.view_layout)))
    }
}
