/*
 * Drives the search screen under Robolectric against the local test server, checking suggestion
 * rows, result rows and the no-hit view in one pass over a single activity. The nested rows helper
 * waits until the list shows exactly n rows of one view type, so each assertion reads views that
 * are already laid out. An author suggestion leads to a book result that opens the detail page. A
 * book suggestion opens that book and records history. A query with no hit shows the feedback row.
 */
package com.zalratec.hailiangxs.page.search

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.TestServer
import com.zalratec.hailiangxs.page.detail.DetailActivity
import com.zalratec.hailiangxs.page.texts
import com.zalratec.hailiangxs.page.website.WebsiteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @Test
    fun suggestionsBooksAndNoHit() {
        TestServer.start()
        val a = Robolectric.buildActivity(SearchActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_search)
        // Both the adapter count and childCount must equal n, because the adapter can hold new
        // items before the RecyclerView has laid them out, and getChildAt would then return old
        // rows; the types the test waits on are 0 for suggestions, 1 for book results and 4 for
        // the no-hit row.
        fun rows(type: Int, n: Int) = TestServer.idleUntil {
            rv.adapter!!.itemCount == n && rv.childCount == n && (0 until n).all { rv.adapter!!.getItemViewType(it) == type }
        }

        // typing an author's name suggests the name (book id 0), which searches it
        a.findViewById<EditText>(R.id.et_search).setText("苏晚")
        rows(0, 1)
        assertEquals(listOf("苏晚", "作者：苏晚"), texts(rv.getChildAt(0)))
        rv.getChildAt(0).performClick()
        rows(1, 1)
        val row = texts(rv.getChildAt(0))
        // The second text of the row is dropped before comparing, so five texts such as title, x,
        // author, genre and status become the four compared.
        assertEquals(listOf("长安小食记", "苏晚", "古言", "完结"), row.take(1) + row.drop(2))
        rv.getChildAt(0).performClick()
        // nextStartedActivity removes the intent it returns, so later checks see only starts made
        // after this one.
        assertEquals(DetailActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

        // a suggestion with a book opens it and keeps the word
        a.findViewById<EditText>(R.id.et_search).setText("青云")
        rows(0, 1)
        val name = rv.getChildAt(0).findViewById<TextView>(R.id.tv_auto_complete).text as Spanned
        // single() fails on zero or several spans; the one colour span found in the first four
        // characters must end at 2, so only the typed two characters are highlighted.
        assertEquals(2, name.getSpanEnd(name.getSpans(0, 4, ForegroundColorSpan::class.java).single()))
        rv.getChildAt(0).performClick()
        assertEquals(1, shadowOf(a).nextStartedActivity.getIntExtra("BOOK_ID", 0))
        // History is newline-joined with the newest entry first, so the opened book's full title
        // comes before the earlier author search.
        assertTrue(a.getSharedPreferences("search", 0).getString("history", "")!!.startsWith("青云剑歌\n苏晚"))

        // The search is called directly instead of by typing, so no suggestion row comes first.
        a.search("没有这本书", 1)
        rows(4, 1)
        a.findViewById<android.view.View>(R.id.tv_feedback).performClick()
        val web = shadowOf(a).nextStartedActivity
        assertEquals(WebsiteActivity::class.java.name, web.component!!.className)
        assertEquals("帮我找书", web.getStringExtra("title"))
        assertEquals("http://127.0.0.1:18080/page/find_book", web.getStringExtra("url"))
        a.findViewById<android.view.View>(R.id.tv_service).performClick()
        // The service link opens a dialog rather than starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
