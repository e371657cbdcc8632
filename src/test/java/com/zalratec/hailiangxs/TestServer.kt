package com.zalratec.hailiangxs

import android.os.Looper
import contentserver.ContentServer
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URI

/** Starts the content server on the port of the app's api_base_url, fresh data each call. */
object TestServer {
    private var server: ContentServer? = null

    fun start(): ContentServer {
        server?.stop()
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
