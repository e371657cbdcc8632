package com.zalratec.hailiangxs.bean.support

/** A place in a book: chapter and the page's start/end in the chapter text. */
class BookMark {
    var chapter = 0
    var startPos = 0
    var endPos = 0
    var title: String? = null
    var desc: String? = null
}
