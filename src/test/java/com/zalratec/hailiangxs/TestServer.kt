package com.zalratec.hailiangxs

import android.os.Looper
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.BookResp
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.subscriber.SimpleEasySubscriber
import contentserver.ContentServer
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URI

/**
 * Starts the content server on the port of the app's api_base_url, fresh data each call. Each test
 * also gets a fresh default EventBus, as a new process would: Robolectric keeps statics between tests,
 * and activities an earlier test left open would still receive events.
 */
object TestServer {
    private var server: ContentServer? = null

    fun start(): ContentServer {
        server?.stop()
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        EventBus.getDefault().register(XsApp.getInstance()) // as the new process's app registers itself
        val port = URI(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).port
        return ContentServer(port).start().also { server = it }
    }

    fun idleUntil(timeoutMs: Long = 5000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) fail("condition not met within $timeoutMs ms")
            Thread.sleep(20)
        }
    }
}

/** The server's book [id], fetched through the app's own request. */
fun book(id: Int): Books.Book {
    var book: Books.Book? = null
    BookApi.getInstance().getBookInfo(id).subscribe(object : SimpleEasySubscriber<BookResp>() {
        override fun onSuccess(t: BookResp) { book = t.result }
    })
    TestServer.idleUntil { book != null }
    return book!!
}
