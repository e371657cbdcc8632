package com.zalratec.hailiangxs.bean

/**
 *  书架更新后的通知事件
 */
class UpdateShuJiaEvent
