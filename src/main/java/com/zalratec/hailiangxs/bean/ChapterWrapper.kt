package com.zalratec.hailiangxs.bean

/** Chapter info answer: code 200 with the text, else rows carries only the pay state. */
class ChapterWrapper : BaseBean() {
    var rows = BookChapterBean()
}
