package com.zalratec.hailiangxs.bean

/**
 *
 *  分享成功后的回调事件
 */
class ShareSuccessEvent
