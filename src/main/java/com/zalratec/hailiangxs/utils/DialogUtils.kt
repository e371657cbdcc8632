/*
 * Builds the app's small AlertDialogs and the share chooser. The report and chapter-error dialogs
 * turn the tapped item into a 1-based type and hand the request to send(), which toasts the
 * server's answer on the main thread. The exit dialog lists up to three recommended books and
 * closes the reader either way the user leaves.
 */
package com.zalratec.hailiangxs.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.app.AlertDialog
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.BaseBean
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.page.detail.DetailActivity
import com.zalratec.hailiangxs.page.read.ReadActivity
import com.zalratec.hailiangxs.page.read.RecommendListSubscriber
import com.zalratec.hailiangxs.page.videoad.RewardVideoActivity
import com.zalratec.hailiangxs.subscriber.SimpleEasySubscriber
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/** The app's small dialogs. */
class DialogUtils {
    companion object {
        /**
         * List order matters: the item at index i is sent as type i + 1, so reordering changes the
         * codes the server receives.
         */
        private val REPORT_TYPES = arrayOf("色情低俗", "政治敏感", "侵权盗版", "其他")
        private val ERROR_TYPES = arrayOf("内容缺失", "章节错乱", "错别字多", "其他")

        /** Shares a book link through the system share sheet. */
        fun show(activity: Activity, url: String, title: String, text: String, cover: String?) {
            // The shared text is title, text and url on three lines; the title also heads the
            // chooser.
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, "$title\n$text\n$url")
            activity.startActivity(Intent.createChooser(send, title))
        }

        fun showGiftCoinDialog(activity: Activity, coin: Int) {
            AlertDialog.Builder(activity).setTitle("兑换成功").setMessage("获得 $coin 书币，已存入账户")
                .setPositiveButton("知道了", null).show()
        }

        fun showServiceDialog(context: Context) {
            AlertDialog.Builder(context).setTitle("联系客服")
                .setMessage("找不到想看的书？请点「帮我找书」留言，客服会尽快为您添加。")
                .setPositiveButton("知道了", null).show()
        }

        /** Reports a chapter's content to the server. */
        fun showReportDialog(activity: Activity, bookId: Int, chapterId: Int) {
            AlertDialog.Builder(activity).setTitle("举报").setItems(REPORT_TYPES) { _, i ->
                val params = hashMapOf("book_id" to "$bookId", "chapter_id" to "$chapterId", "type" to "${i + 1}")
                send(BookApi.getInstance().report(params), "举报成功")
            }.show()
        }

        /** Sends the chapter-error form ([params]: book, chapter, source) with the chosen error. */
        fun showChapterErrorDialog(activity: Activity, params: HashMap<String, String>) {
            AlertDialog.Builder(activity).setTitle("章节报错").setItems(ERROR_TYPES) { _, i ->
                params["error_type"] = "${i + 1}"
                send(BookApi.getInstance().reportChapterError(params), "提交成功，感谢反馈")
            }.show()
        }

        private fun send(request: Observable<out BaseBean>, ok: String) {
            // The callbacks run on the main thread, where the toasts are shown.
            request.observeOn(AndroidSchedulers.mainThread()).subscribe(object : SimpleEasySubscriber<BaseBean>() {
                override fun onSuccess(t: BaseBean?) {
                    // A non-200 code toasts the server's message instead; ToastUtils shows nothing
                    // for null or empty text.
                    ToastUtils.show(if (AdConfig.isSuccess(t?.code)) ok else t?.message)
                }

                override fun onFail(reason: String?) {
                    ToastUtils.show("提交失败，请稍后重试")
                }
            })
        }

        /** After two hours' reading: offers a rest with the rest video. */
        fun showRestDialog(activity: Activity, bookId: Int) {
            AlertDialog.Builder(activity).setTitle("休息提醒").setMessage("您已连续阅读两小时，休息一下眼睛吧")
                .setPositiveButton("看视频休息") { _, _ -> RewardVideoActivity.start(activity, "readRest", bookId) }
                .setNegativeButton("继续阅读", null).show()
        }

        /** On leaving the reader: this session's reading, books to read next, and the exit. */
        fun showExitDialog(activity: ReadActivity, book: Books.Book, fromSource: String, minutes: Int, integral: Int) {
            // Uses entry 2 of RecommendListSubscriber.books (none when null), drops the book being
            // read and keeps the first three; e.g. five books including this one leave three.
            val recommends = RecommendListSubscriber.books[2].orEmpty().filter { it.book_id != book.book_id }.take(3)
            val builder = AlertDialog.Builder(activity).setTitle("本次阅读${minutes}分钟，获得${integral}积分")
                .setPositiveButton("退出阅读") { _, _ -> activity.closeRead(null) }
                .setNegativeButton("继续阅读", null)
            // Without recommendations the dialog shows a confirm message, otherwise the book list;
            // only one of the two is set.
            if (recommends.isEmpty()) builder.setMessage("确定退出阅读吗？")
            else builder.setItems(recommends.map { "《${it.book_name}》" }.toTypedArray()) { _, i ->
                ReadActivity.isRecommendClick = true
                DetailActivity.start(activity, recommends[i].book_id, fromSource)
                activity.closeRead(null)
            }
            builder.show()
        }
    }
}
