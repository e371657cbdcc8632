package com.zalratec.hailiangxs.utils

import android.view.View
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.bean.AdPostion
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.manager.BookShelfManager

/** Reads the server's ad slots and start-up settings, plus small app-wide helpers. */
class AdConfig {
    companion object {
        private var showChapterAd = true

        fun isSuccess(code: Int?) = code == 200

        fun getString(resId: Int): String = XsApp.getContext().getString(resId)

        fun getAppId() = getString(R.string.app_id)

        /** A named setting of the server's sys-init config, or null. */
        fun getConfig(key: String): String? = XsApp.getInstance().getSysInitBean().config?.get(key)

        /** The setting whose key is the string resource [resId]. */
        fun getConfig(resId: Int) = getConfig(getString(resId))

        fun getUrl(resId: Int) = getConfig(resId) ?: ""

        fun getDetailHeaderStyle() = getConfig("detail_header_style") ?: "1"

        /** "" plays the reward video, any other type the full-screen video. */
        fun getVideoAdType() = getConfig("video_ad_type") ?: ""

        fun getAdBean(pos: String) = XsApp.getInstance().adInfo?.get(pos)

        fun getCodeId(pos: String) = getAdBean(pos)?.code_id ?: ""

        fun isExpressAd(pos: String) = getAdBean(pos)?.is_express == 1

        fun setShowChapterAd(show: Boolean) {
            showChapterAd = show
        }

        /** The "video coming" tip shows while chapter video ads are on and their slot exists. */
        fun isShowWillLoadVideo() = showChapterAd && getAdBean(AdPostion.VIDEO_CHAPTER_SHOW) != null

        /** 12345 -> "1.2万"; counts under 10000 stay as they are. */
        fun formatCount(count: String): String {
            val n = count.toLongOrNull() ?: return count
            return if (n < 10000) n.toString() else String.format("%.1f万", n / 10000.0)
        }

        /** The "free" tag shows on free books (pay_type 0) only. */
        fun setPayTag(view: View, payType: Int) {
            view.visibility = if (payType == 0) View.VISIBLE else View.GONE
        }

        /** Keeps the shelf copy of [book] at the chapter now read (no-op when it is not on the shelf). */
        fun updateReadChapter(book: Books.Book, chapter: Int) = BookShelfManager.updateReadChapter(book.book_id, chapter, false)

        /** Records a reading session's end: book, chapter, position and the page it was opened from. */
        fun saveReadHistory(book: Books.Book, chapter: Int, fromSource: String, position: Int) =
            XsApp.getInstance().onEvent("read_history", "book=${book.book_id} chapter=$chapter pos=$position from=$fromSource")
    }
}
