package com.zalratec.hailiangxs.bean

/** Chapter ad to show in the reader: 1 reward video, 2 the "watch a video" panel. */
class ShowChapterAdEvent(val type: Int)
