package com.zalratec.hailiangxs.bean

/** Chapter download progress text for the reader; [isFinish] on the last one. */
class ChapterCacheEvent(val str: String, val isFinish: Boolean)
