package com.zalratec.hailiangxs.page.detail

import android.app.Activity
import android.os.Looper
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.TestServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DetailExploreTmpTest {
    fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView && v.visibility == View.VISIBLE && v.text.isNotEmpty()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }
    @Test
    fun explore() {
        val server = TestServer.start()
        server.setConfig("detail_header_style", "3")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DetailActivity.start(host, 2, "test")
        val activity = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val content = activity.findViewById<View>(R.id.detail_content)
        TestServer.idleUntil { content.findViewById<TextView>(R.id.tv_name)?.text == "长安小食记" }
        TestServer.idleUntil { texts(content).size > 20 }
        println("TEXTS " + texts(content))
        println("HAS read_last " + (content.findViewById<View>(R.id.tv_read_last) != null))
        val rv = content.findViewById<RecyclerView>(R.id.recycler_view)
        println("ITEMS " + rv.adapter?.itemCount + " children " + rv.childCount)
        // all look refresh
        val likes = (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.tv_refresh) != null }
        println("LIKE ROWS " + likes.size)
        likes.lastOrNull()?.let { row ->
            val before = texts(row); row.findViewById<View>(R.id.tv_refresh).performClick()
            TestServer.idleUntil { texts(row) != before }; println("REFRESH " + before + " -> " + texts(row))
            row.findViewById<View>(R.id.ll_book1).performClick(); shadowOf(Looper.getMainLooper()).idle()
            val i = shadowOf(activity).nextStartedActivity; println("BOOK OPEN " + i?.component?.className + " " + i?.extras)
        }
        content.findViewById<View>(R.id.tv_read).performClick(); shadowOf(Looper.getMainLooper()).idle()
        val r = shadowOf(activity).nextStartedActivity; println("READ " + r?.component?.className + " " + r?.extras?.keySet())
        // drawer
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        content.findViewById<View>(R.id.tv_catalog).performClick()
        TestServer.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); drawer.isDrawerOpen(Gravity.RIGHT) }
        println("DRAWER lock=" + drawer.getDrawerLockMode(Gravity.RIGHT))
        val cat = activity.findViewById<View>(R.id.catalog)
        println("CATALOG " + texts(cat))
        val crv = cat.findViewById<RecyclerView>(R.id.recycler_view)
        crv.getChildAt(2)?.performClick(); shadowOf(Looper.getMainLooper()).idle()
        val c = shadowOf(activity).nextStartedActivity; println("CHAPTER " + c?.component?.className)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        TestServer.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); !drawer.isDrawerOpen(Gravity.RIGHT) }
        println("DRAWER closed lock=" + drawer.getDrawerLockMode(Gravity.RIGHT) + " finishing=" + activity.isFinishing)
        rv.scrollBy(0, 400); shadowOf(Looper.getMainLooper()).idle()
        println("TITLE " + content.findViewById<TextView>(R.id.tv_title).text)
        content.findViewById<View>(R.id.iv_share).performClick(); shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle()
        println("REQUESTS " + server.requests)
        println("BANNER " + content.findViewById<ViewGroup>(R.id.banner_container)?.childCount)
    }
}
