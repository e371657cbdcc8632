package com.zalratec.hailiangxs.page.read

import android.view.View
import com.zalratec.hailiangxs.R

/** The page view's listener: keeps the reader's current chapter, shows load failures, hands taps and page turns on. */
class ReadActivityListener(private val activity: ReadActivity) {
    /** Moving from the free chapters into the paid ones restarts the reader there. */
    fun onChapterChanged(chapter: Int) {
        val before = activity.currentChapter
        activity.currentChapter = chapter
        activity.findViewById<View>(R.id.llLoadFail).visibility = View.GONE
        val free = activity.book?.book_hot_num ?: return
        if (before in 1..free && chapter > free) activity.restartRead()
    }

    fun onPageChanged(isNext: Boolean) = activity.showLoadVideo(isNext)

    fun onLoadChapterFailure(chapter: Int) {
        activity.currentChapter = chapter
        activity.findViewById<View>(R.id.llLoadFail).visibility = View.VISIBLE
        activity.showTopReadBarImmediately()
    }

    /** The centre tap toggles the read bar, as a click on the page's frame does. */
    fun onCenterClick() = activity.findViewById<View>(R.id.flReadWidget).performClick()

    /** Turning past the last page goes where "next chapter" goes on the last chapter. */
    fun onBookEnd() = activity.findViewById<View>(R.id.down_upchapter).performClick()
}
