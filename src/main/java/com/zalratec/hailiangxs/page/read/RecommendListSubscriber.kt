package com.zalratec.hailiangxs.page.read

import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.MultiBooksResp
import com.zalratec.hailiangxs.subscriber.SimpleEasySubscriber

/**
 * Keeps the reader's recommend list of [type] (1: more books at the end of the book, 2: books
 * offered on leaving the reader), then calls [onLoaded].
 */
class RecommendListSubscriber(private val type: Int, private val onLoaded: (() -> Unit)? = null) :
    SimpleEasySubscriber<MultiBooksResp>() {
    companion object {
        val books = java.util.concurrent.ConcurrentHashMap<Int, List<Books.Book>>()
    }

    override fun onSuccess(t: MultiBooksResp?) {
        t?.result?.let { books[type] = it }
        onLoaded?.invoke()
    }
}
