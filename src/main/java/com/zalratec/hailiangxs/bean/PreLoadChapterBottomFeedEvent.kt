package com.zalratec.hailiangxs.bean

/** Asks the reader to load the next chapter-bottom feed ad. */
class PreLoadChapterBottomFeedEvent
