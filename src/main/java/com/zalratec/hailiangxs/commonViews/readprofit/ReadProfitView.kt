/*
 * Badge that counts whole minutes while it is attached. Attaching stamps the start time and starts
 * a tick that reposts itself every minute to redraw the text. Detaching stops the tick, credits
 * the minutes through ReadEarningsAct and resets the stamp, so getDeltaIntegral reads 0
 * afterwards.
 */
package com.zalratec.hailiangxs.commonViews.readprofit

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.TextView
import com.zalratec.hailiangxs.page.readearnings.ReadEarningsAct

/** The reader's reading-points badge: one point per full minute the reader is open. */
class ReadProfitView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    private var openedAt = 0L
    private val tick = object : Runnable {
        override fun run() {
            text = "+${getDeltaIntegral()}积分"
            // The first tick runs right after attach and shows +0; the text then updates once a
            // minute.
            postDelayed(this, 60_000)
        }
    }

    /** Points earned since the reader opened. */
    fun getDeltaIntegral() = if (openedAt == 0L) 0 else ((SystemClock.elapsedRealtime() - openedAt) / 60_000).toInt()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        openedAt = SystemClock.elapsedRealtime()
        post(tick)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        // Must run before openedAt is reset; for example, detaching after 2 min 59 s credits 2
        // points, because the partial third minute is dropped.
        ReadEarningsAct.addIntegral(context, getDeltaIntegral())
        openedAt = 0L
        super.onDetachedFromWindow()
    }
}
