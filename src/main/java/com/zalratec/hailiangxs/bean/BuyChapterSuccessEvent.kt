package com.zalratec.hailiangxs.bean

/**
 * 购买章节成功
 */
class BuyChapterSuccessEvent
