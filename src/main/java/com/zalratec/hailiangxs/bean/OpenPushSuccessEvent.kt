package com.zalratec.hailiangxs.bean

/**
 * 开启推送成功
 */
class OpenPushSuccessEvent
