package com.zalratec.hailiangxs.bean.support

/**
 * 切换首页的 tab
 */
class ChangeTabEvent(val tab: Int)
