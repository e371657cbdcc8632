package com.zalratec.hailiangxs.page.read.view.readview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.BookBean
import com.zalratec.hailiangxs.bean.BookChapterBean
import com.zalratec.hailiangxs.bean.ShowChapterAdEvent
import com.zalratec.hailiangxs.bean.ShowVipEvent
import com.zalratec.hailiangxs.manager.FontManager
import com.zalratec.hailiangxs.manager.ReadConfig
import com.zalratec.hailiangxs.manager.ReadSessionManager
import com.zalratec.hailiangxs.manager.SettingManager
import com.zalratec.hailiangxs.manager.ThemeManager
import com.zalratec.hailiangxs.page.read.ReadActivityListener
import com.zalratec.hailiangxs.utils.AdConfig
import com.zalratec.hailiangxs.utils.ChapterUtils
import com.zalratec.hailiangxs.utils.ScreenUtils
import org.greenrobot.eventbus.EventBus
import rx.Subscription
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The reader's page view: splits the open chapter into pages that fit, draws the current one, and turns pages on taps
 * (right third forward, left third back, across chapter ends) or swipes; the centre tap goes to the listener.
 * Each mode moves the new page in its own way ([animateTurn]).
 */
@SuppressLint("ViewConstructor")
abstract class BaseReadView(context: Context, private val bookBean: BookBean, private val listener: ReadActivityListener) : View(context) {
    val pageFactory = PageFactory(bookBean)
    var isShowVip = false
    var isShowLoadVideo = false
    /** Swipes go up/down instead of left/right. */
    protected open val vertical = false

    private val margin = ScreenUtils.dp2px(16f).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { isFakeBoldText = true }
    private val smallPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = ScreenUtils.sp2px(12).toFloat() }
    private var bgColor = 0
    private var battery = 0
    private var loading: Subscription? = null
    private var downX = 0f
    private var downY = 0f
    private var font: String? = null
    /** Text offset to open once the view has its size (-1: none). */
    private var pending = -1

    init {
        paint.textSize = SettingManager.getInstance().getReadFontSize().toFloat()
        resume()
    }

    /** [chapter, start, end] of the current page. */
    val readPos: IntArray
        get() = pageFactory.getCurrentPage().let { intArrayOf(pageFactory.chapter, it?.start ?: 0, it?.end ?: 0) }

    /** The first line of the current page. */
    val headLine: String
        get() = pageFactory.getCurrentPage()?.lines?.firstOrNull()?.trim() ?: ""

    /** The current page's text. */
    fun getPageText() = pageFactory.getCurrentPage()?.lines?.joinToString("") ?: ""

    /** Read-aloud of the current page and on, page after page (ReadSessionManager). */
    fun startSpeak() = ReadSessionManager.start(this)
    fun pauseSpeak() = ReadSessionManager.pause()
    fun resumeSpeak() = ReadSessionManager.resume()
    fun replaySpeak() = ReadSessionManager.start(this)
    fun stopSpeak() = ReadSessionManager.stop()
    fun isSpeaking() = ReadSessionManager.isSpeaking(this)

    /** Opens [chapter] at the page holding text offset position[0]. */
    fun openChapter(chapter: Int, position: IntArray) = load(chapter, position[0], null)

    /** Opens position [chapter, start, ...]. */
    fun setPosition(position: IntArray) = load(position[0], position[1], null)

    fun nextPage() {
        val f = pageFactory
        when {
            f.pages.isEmpty() -> return
            f.index < f.pages.size - 1 -> show(f.index + 1, true)
            f.chapter < bookBean.catalogs.size -> {
                // past a chapter's end: the video offer first, the video itself once the offer was shown
                if (AdConfig.isShowWillLoadVideo()) EventBus.getDefault().post(ShowChapterAdEvent(if (isShowLoadVideo) 1 else 2))
                load(f.chapter + 1, 0, true)
            }
            else -> listener.onBookEnd()
        }
    }

    fun prePage() {
        val f = pageFactory
        when {
            f.pages.isEmpty() -> return
            f.index > 0 -> show(f.index - 1, false)
            f.chapter > 1 -> load(f.chapter - 1, Int.MAX_VALUE, false)
        }
    }

    fun setFontSize(px: Int) {
        SettingManager.getInstance().saveFontSize(px)
        paint.textSize = px.toFloat()
        relayout()
    }

    /** Line spacing as a share of the text size, kept within 0.5..1.3. */
    fun setLineSpace(space: Float) {
        ReadConfig.setLineSpace((Math.round(space * 10) / 10f).coerceIn(0.5f, 1.3f))
        relayout()
    }

    fun setTextColor(content: Int, title: Int) {
        paint.color = content
        titlePaint.color = title
        invalidate()
    }

    fun setReadTheme(theme: Int) {
        bgColor = ThemeManager.bgColor(theme)
        val text = if (ReadConfig.isNightMode()) ContextCompat.getColor(context, R.color.chapter_content_night) else SettingManager.getInstance().getFontColor()
        smallPaint.color = text
        setTextColor(text, text)
    }

    /** [value] is 100 minus the battery level. */
    fun setBattery(value: Int) {
        battery = 100 - value
        invalidate()
    }

    /** Takes up the font chosen meanwhile. */
    fun resume() {
        val now = FontManager.getCurrentFont()
        if (now == font) return
        font = now
        FontManager.loadTypeface(now) { tf: Typeface ->
            paint.typeface = tf
            titlePaint.typeface = tf
            relayout()
        }
    }

    fun release() {
        loading?.unsubscribe()
    }

    /** Moves the page in after a turn; [forward] tells the direction. */
    protected open fun animateTurn(forward: Boolean) {}

    /** Opens [chapter] at the page holding text offset [pos] (Int.MAX_VALUE: its last page). */
    private fun load(chapter: Int, pos: Int, forward: Boolean?) {
        loading?.unsubscribe()
        val text = ChapterUtils.getChapterContent(bookBean.book_id, chapter)
        if (text.isNotEmpty()) return setChapter(chapter, text, pos, forward, null)
        loading = ChapterUtils.download(bookBean.book_id, bookBean.book_from_id, chapter) { wrapper ->
            val info = wrapper?.rows
            when {
                wrapper != null && AdConfig.isSuccess(wrapper.code) && !info?.content.isNullOrEmpty() -> setChapter(chapter, info!!.content, pos, forward, info)
                info != null && info.pay_type == 1 && info.pay_status == 0 -> setChapter(chapter, "", 0, forward, info)
                else -> listener.onLoadChapterFailure(chapter)
            }
        }
    }

    /** Shows [chapter]; [info] (a fetched chapter's pay state) shows or hides the VIP panel. */
    private fun setChapter(chapter: Int, text: String, pos: Int, forward: Boolean?, info: BookChapterBean?) {
        val f = pageFactory
        f.chapter = chapter
        f.text = text
        listener.onChapterChanged(chapter)
        val locked = text.isEmpty() && info != null
        val book = bookBean.book
        if (book != null && (locked || isShowVip)) EventBus.getDefault().post(ShowVipEvent(locked, book, info ?: BookChapterBean()))
        if (width == 0) {
            f.pages = emptyList()
            pending = pos
            return
        }
        paginate()
        show(f.pageAt(pos), forward)
    }

    private fun show(index: Int, forward: Boolean?) {
        val f = pageFactory
        f.index = index.coerceIn(0, maxOf(f.pages.size - 1, 0))
        val page = f.getCurrentPage()
        SettingManager.getInstance().saveReadProgress(bookBean.book_id, f.chapter, page?.start ?: 0, page?.end ?: 0)
        invalidate()
        if (forward != null) animateTurn(forward)
        listener.onPageChanged(forward != false)
    }

    private val lineHeight get() = paint.textSize * (1 + ReadConfig.getLineSpace())

    private fun paginate() {
        pageFactory.paginate(paint, (width - 2 * margin).toInt(), (height - 4 * margin).toInt(), lineHeight)
    }

    /** Splits the chapter again (size, font or spacing changed), staying at the same place. */
    private fun relayout() {
        val f = pageFactory
        if (f.chapter == 0 || width == 0) return invalidate()
        val pos = if (pending >= 0) pending else f.getCurrentPosition()
        pending = -1
        paginate()
        show(f.pageAt(pos), null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = relayout()

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(bgColor)
        val f = pageFactory
        val page = f.getCurrentPage() ?: return
        titlePaint.textSize = paint.textSize * 1.3f
        val title = bookBean.catalogs.getOrNull(f.chapter - 1)?.chapter_name ?: ""
        canvas.drawText(title, margin, margin * 1.3f, smallPaint)
        var y = 2 * margin
        if (page.getPosition() == 0) {
            y += lineHeight * 2
            canvas.drawText(title, margin, y - lineHeight * 0.5f, titlePaint)
        }
        for (line in page.lines) {
            y += lineHeight
            canvas.drawText(line, margin, y - (lineHeight - paint.textSize), paint)
        }
        val foot = height - margin * 0.7f
        canvas.drawText(SimpleDateFormat("HH:mm").format(Date()) + "  $battery%", margin, foot, smallPaint)
        val no = "${page.getPosition() + 1}/${page.getPageCount()}"
        canvas.drawText(no, width - margin - smallPaint.measureText(no), foot, smallPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) {
            downX = e.x
            downY = e.y
        } else if (e.action == MotionEvent.ACTION_UP) {
            val d = if (vertical) e.y - downY else e.x - downX
            when {
                Math.abs(d) > ViewConfiguration.get(context).scaledTouchSlop * 3 -> if (d < 0) nextPage() else prePage()
                e.x > width * 2 / 3 -> nextPage()
                e.x < width / 3 -> prePage()
                else -> listener.onCenterClick()
            }
        }
        return true
    }
}
