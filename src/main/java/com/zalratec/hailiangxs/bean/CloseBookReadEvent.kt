package com.zalratec.hailiangxs.bean

/**
 * 阅读器关闭
 */
class CloseBookReadEvent
