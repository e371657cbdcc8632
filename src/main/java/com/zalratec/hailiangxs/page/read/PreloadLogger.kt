package com.zalratec.hailiangxs.page.read

import com.blankj.utilcode.util.LogUtils
import rx.Observer

/** Logs what PreloadMapper did, or why it failed. */
object PreloadLogger : Observer<String> {
    override fun onNext(t: String) = LogUtils.d(t)
    override fun onError(e: Throwable) = LogUtils.d("preload failed", e)
    override fun onCompleted() {}
}
