package com.zalratec.hailiangxs.bean

/**
 *
 *  更新书籍阅读标记的事件
 */
class UpdateBookFlagEvent
