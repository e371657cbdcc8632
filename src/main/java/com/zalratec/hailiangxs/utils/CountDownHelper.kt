/*
 * Runs one app-wide countdown at a time and splits the time left into days, hours, minutes and
 * seconds for a listener; start() cancels any running timer first.
 */
package com.zalratec.hailiangxs.utils

import android.os.CountDownTimer

/**
 * 倒计时（会员剩余时间），同一时间只走一个
 */
class CountDownHelper private constructor() {

    interface OnCountDownListener {
        fun onTick(day: Long, hour: Long, minute: Long, second: Long)
        fun onFinish()
    }

    private var timer: CountDownTimer? = null

    /** 倒计时 [millis] 毫秒；不大于 0 时不计时 */
    fun start(millis: Long, listener: OnCountDownListener) {
        cancel()
        if (millis <= 0) return
        timer = object : CountDownTimer(millis, 1000) {
            override fun onTick(left: Long) {
                val s = left / 1000
                // Example: 90061000 ms left gives s = 90061, which is 1 day, 1 hour, 1 minute, 1
                // second.
                listener.onTick(s / 86400, s % 86400 / 3600, s % 3600 / 60, s % 60)
            }

            override fun onFinish() = listener.onFinish()
        }.start()
    }

    /** 停止倒计时，不再回调 */
    fun cancel() {
        timer?.cancel()
        timer = null
    }

    companion object {
        private val instance = CountDownHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
