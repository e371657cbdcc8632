package com.zalratec.hailiangxs.bean

/** Asks the reader to load the next in-page feed ad. */
class PreLoadFeedEvent
