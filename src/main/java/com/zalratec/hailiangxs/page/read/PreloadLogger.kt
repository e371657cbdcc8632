package com.zalratec.hailiangxs.page.read

import com.blankj.utilcode.util.g0
import rx.Observer

/** Logs what PreloadMapper did, or why it failed. */
object PreloadLogger : Observer<String> {
    override fun onNext(t: String) = g0.c(t)
    override fun onError(e: Throwable) = g0.c("preload failed", e)
    override fun onCompleted() {}
}
