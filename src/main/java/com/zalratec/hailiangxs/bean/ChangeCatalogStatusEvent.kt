package com.zalratec.hailiangxs.bean

/** The cached state of [bookId]'s chapters changed. */
class ChangeCatalogStatusEvent(val bookId: Int)
