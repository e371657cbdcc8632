package com.zalratec.hailiangxs.page.detail

import android.app.Activity
import android.os.Looper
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
        Thread.sleep(1000); shadowOf(Looper.getMainLooper()).idle(); println("DEC " + activity.window.decorView.width + "x" + activity.window.decorView.height)
        println("TEXTS " + texts(content))
        println("HAS read_last " + (content.findViewById<View>(R.id.tv_read_last) != null))
        val rv = content.findViewById<RecyclerView>(R.id.recycler_view)
        println("ITEMS " + rv.adapter?.itemCount + " children " + rv.childCount)
        // all look refresh
        println("TITLE0 " + content.findViewById<TextView>(R.id.tv_title).text)
        rv.scrollBy(0, 600); shadowOf(Looper.getMainLooper()).idle()
        println("TITLE1 " + content.findViewById<TextView>(R.id.tv_title).text + " children " + rv.childCount)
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
        val drawer = activity.findViewById<View>(R.id.drawer_layout)
        fun open() = drawer.javaClass.getMethod("isDrawerOpen", Int::class.java).invoke(drawer, Gravity.RIGHT) as Boolean
        fun lock() = drawer.javaClass.getMethod("getDrawerLockMode", Int::class.java).invoke(drawer, Gravity.RIGHT)
        rv.scrollBy(0, -3000); shadowOf(Looper.getMainLooper()).idle()
        println("TITLE2 [" + content.findViewById<TextView>(R.id.tv_title).text + "]")
        content.findViewById<View>(R.id.tv_catalog).performClick()
        for (k in 0..40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); drawer.computeScroll() }
        val cv = activity.findViewById<View>(R.id.catalog)
        println("DRAWER open=" + open() + " visible=" + drawer.javaClass.getMethod("isDrawerVisible", Int::class.java).invoke(drawer, Gravity.RIGHT) + " left=" + cv.left + " w=" + cv.width + " dw=" + drawer.width)
        println("DRAWER lock=" + lock())
        val cat = activity.findViewById<View>(R.id.catalog)
        println("CATALOG " + texts(cat))
        val crv = cat.findViewById<RecyclerView>(R.id.recycler_view)
        Thread.sleep(2100); crv.getChildAt(2)?.performClick(); shadowOf(Looper.getMainLooper()).idle()
        val c = shadowOf(activity).nextStartedActivity; println("CHAPTER " + c?.component?.className)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        for (k in 0..40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); drawer.computeScroll() }
        println("DRAWER closed lock=" + lock() + " finishing=" + activity.isFinishing)
        rv.scrollBy(0, 400); shadowOf(Looper.getMainLooper()).idle()
        println("TITLE " + content.findViewById<TextView>(R.id.tv_title).text)
        content.findViewById<View>(R.id.iv_share).performClick(); shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle()
        println("REQUESTS " + server.requests)
        println("BANNER " + content.findViewById<ViewGroup>(R.id.banner_container)?.childCount)
    }
}
