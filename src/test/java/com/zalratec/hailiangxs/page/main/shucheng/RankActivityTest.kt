/*
 * Robolectric tests of RankActivity with a gender extra: 0 shows one set of rank tabs and 1
 * another. Tab titles are read from each tab's custom view, and each list is found through the
 * fragment whose "position" argument matches, once its RecyclerView has laid out the expected
 * rows. Selecting a tab must log an event keyed by gender and tab title, a row opens
 * DetailActivity, and a failed rank/types request closes the loading dialog and leaves no tabs.
 */
package com.zalratec.hailiangxs.page.main.shucheng

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.zalratec.hailiangxs.EventKeys
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.TestServer
import com.zalratec.hailiangxs.page.detail.DetailActivity
import com.zalratec.hailiangxs.page.texts
import kotlinx.android.synthetic.main.activity_rank.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class RankActivityTest {
    /**
     * setup() runs the whole start-up lifecycle, so the activity has made its rank request when it
     * returns.
     */
    private fun open(gender: Int) = Robolectric.buildActivity(RankActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), RankActivity::class.java).putExtra("gender", gender)).setup().get()

    /**
     * Titles come from each tab's custom view, because the tab's own text is not where the layout
     * puts them.
     */
    private fun tabs(a: RankActivity) = (0 until a.tabLayout.tabCount).map {
        a.tabLayout.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tab_title).text.toString()
    }

    /** The names listed on the page at [position], once it lists [count] books. */
    private fun list(a: RankActivity, position: Int, count: Int): RecyclerView {
        // Returning false from the lambda keeps waiting while the fragment or its view is missing;
        // both the adapter count and the laid-out child count must match, so getChildAt works for
        // every row afterwards.
        lateinit var rv: RecyclerView
        TestServer.idleUntil {
            val f = a.supportFragmentManager.fragments.find { it.arguments?.getInt("position") == position }
            rv = f?.view as? RecyclerView ?: return@idleUntil false
            rv.adapter!!.itemCount == count && rv.childCount == count
        }
        return rv
    }

    /**
     * Requires an exact match of a whole message logged under the XsApp tag.
     */
    private fun logged(msg: String) = ShadowLog.getLogsForTag("XsApp").any { it.msg == msg }

    @Test
    fun ranksOfEachGenderListTheirBooks() {
        TestServer.start()
        val girls = open(0)
        TestServer.idleUntil { girls.tabLayout.tabCount == 3 }
        assertEquals(listOf("人气榜", "完结榜", "字数榜"), tabs(girls))
        // A row's texts in layout order are rank number, book name and author.
        assertEquals(listOf("1", "青云剑歌", "林山"), texts(list(girls, 0, 4).getChildAt(0)))

        girls.tabLayout.getTabAt(1)!!.select()
        // Selecting a tab of the gender-0 page logs the event under RANK_TAB_GENDER_ZERO with the
        // tab title.
        assertTrue(logged("event ${EventKeys.RANK_TAB_GENDER_ZERO} 完结榜"))
        val done = list(girls, 1, 2)
        // Index 1 of each row's texts is the book name, after the rank number.
        assertEquals(listOf("长安小食记", "星海归途"), (0..1).map { texts(done.getChildAt(it))[1] })
        done.getChildAt(0).performClick()
        val detail = shadowOf(girls).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)

        girls.title_bar.findViewById<TextView>(R.id.tv_title_view_left).performClick()
        assertTrue(girls.isFinishing)

        val boys = open(1)
        TestServer.idleUntil { boys.tabLayout.tabCount == 3 }
        assertEquals(listOf("人气榜", "新书榜", "完结榜"), tabs(boys))
        boys.tabLayout.getTabAt(1)!!.select()
        // The gender-1 page logs under RANK_TAB_GENDER_OTHER instead.
        assertTrue(logged("event ${EventKeys.RANK_TAB_GENDER_OTHER} 新书榜"))
        assertEquals("雨巷书店", texts(list(boys, 1, 4).getChildAt(0))[1])
    }

    @Test
    fun failedRequestClosesLoadingAndLeavesNoTabs() {
        TestServer.start().failPath("rank/types")
        val a = open(0)
        TestServer.idleUntil { !ShadowDialog.getLatestDialog().isShowing }
        // With the request failed no tab is ever added, and the page stays open.
        assertEquals(0, a.tabLayout.tabCount)
        assertFalse(a.isFinishing)
    }
}
