/*
 * Draws the splash skip button by hand: a translucent dark disc, a white arc sized by progress,
 * and centred text. Callers push progress through setProgress, which clamps it and asks for a
 * redraw.
 */
package com.zalratec.hailiangxs.page.splash

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** The splash "跳过" button: a round button whose ring fills as the countdown progresses (0..1). */
class SkipView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; textSize = 13 * density }
    private val ring = RectF()
    private var progress = 0f

    init {
        isClickable = true
    }

    fun setProgress(progress: Float) {
        // Clamped so 1.4 draws a full ring and -0.2 draws none.
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = 2 * density
        val r = minOf(width, height) / 2f
        paint.style = Paint.Style.FILL
        paint.color = 0x66000000
        canvas.drawCircle(width / 2f, height / 2f, r, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        paint.color = Color.WHITE
        // Inset by the stroke width so the ring stays inside the disc; starting at -90 degrees
        // puts the arc's start at the top, so progress 0.25 fills a quarter clockwise.
        ring.set(width / 2f - r + stroke, height / 2f - r + stroke, width / 2f + r - stroke, height / 2f + r - stroke)
        canvas.drawArc(ring, -90f, 360 * progress, false, paint)
        paint.style = Paint.Style.FILL
        // Moves the baseline by half of descent plus ascent so the text sits centred vertically.
        canvas.drawText("跳过", width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    }
}
