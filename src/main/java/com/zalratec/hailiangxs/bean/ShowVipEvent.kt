package com.zalratec.hailiangxs.bean

/**
 * 付费章节：显示（show）或隐藏阅读页的会员购买面板
 */
class ShowVipEvent(val show: Boolean, val book: Books.Book, val chapter_info: BookChapterBean)
