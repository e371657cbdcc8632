package com.zalratec.hailiangxs.bean.support

/** Download progress of one book, for the reader's progress text. */
class DownloadMessage(val bookId: Int, val message: String, val isFinished: Boolean)
