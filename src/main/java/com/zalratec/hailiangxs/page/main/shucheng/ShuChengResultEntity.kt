package com.zalratec.hailiangxs.page.main.shucheng

/** A block of the book-store page that ChangeBlockEvent and ChangeKillTimeWithShuChengEvent carry. */
class ShuChengResultEntity
