package com.zalratec.hailiangxs.bean

/** A page-turn mode of the reader: its name and ReadConfig flip mode number (1..5). */
class FIlpModeBean(val name: String, val mode: Int)
