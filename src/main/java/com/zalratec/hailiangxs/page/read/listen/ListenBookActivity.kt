/*
 * Reads the book from the "book" extra in configViews, then drives read-aloud only by posting
 * SpeakEvents. initDatas posts type 100 at start. Pause toggles between 0 and 2, replay posts 5,
 * and stop posts 1 and closes. Prev and next post 101 with a chapter number, followed by 100. The
 * chapter comes from saved read progress, so progress must already be saved for the book.
 */
package com.zalratec.hailiangxs.page.read.listen

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.SpeakEvent
import com.zalratec.hailiangxs.manager.ChapterCache
import com.zalratec.hailiangxs.manager.SettingManager
import com.zalratec.hailiangxs.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

/** Read-aloud controls for the reader below it: each button posts a SpeakEvent the reader acts on. */
class ListenBookActivity : BaseActivity() {
    companion object {
        fun start(activity: Activity, book: Books.Book) {
            activity.startActivity(Intent(activity, ListenBookActivity::class.java).putExtra("book", book))
        }
    }

    private lateinit var book: Books.Book
    private var paused = false

    override fun getLayoutId() = R.layout.activity_listen_book

    override fun getPageName() = "听书"

    override fun configViews() {
        // The cast throws if the "book" extra is missing.
        book = intent.getSerializableExtra("book") as Books.Book
        findViewById<TextView>(R.id.tvListenBookName).text = book.book_name
        findViewById<View>(R.id.tvListenPause).setOnClickListener { v ->
            paused = !paused
            (v as TextView).text = if (paused) "继续" else "暂停"
            // paused is flipped first, so the label and the event both describe the new state.
            post(if (paused) 0 else 2)
        }
        // Clears paused so the next pause tap pauses again.
        findViewById<View>(R.id.tvListenReplay).setOnClickListener { paused = false; post(5) }
        // The stop event is posted before the screen closes.
        findViewById<View>(R.id.tvListenStop).setOnClickListener { post(1); finish() }
        findViewById<View>(R.id.tvListenPrev).setOnClickListener { openChapter(-1) }
        findViewById<View>(R.id.tvListenNext).setOnClickListener { openChapter(1) }
    }

    override fun initDatas() = post(100)

    private fun post(type: Int, num: Int = 0) = EventBus.getDefault().post(SpeakEvent(type, num))

    private fun openChapter(delta: Int) {
        // Element 0 of the saved progress is the chapter. At chapter 5, for example, prev asks for
        // 4 and next for 6.
        val num = SettingManager.getInstance().getReadProgress(book.book_id)[0] + delta
        if (num < 1) return ToastUtils.show("没有上一章了")
        // The upper bound is the cached catalog's size. With an empty catalog, every next chapter
        // is refused.
        if (num > ChapterCache.getInstance().getCatalogs(book.book_id).size) return ToastUtils.show("没有下一章了")
        // Type 101 carries the target chapter; the 100 after it repeats what initDatas sends.
        post(101, num)
        post(100)
    }
}
