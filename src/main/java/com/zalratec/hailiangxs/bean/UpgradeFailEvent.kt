package com.zalratec.hailiangxs.bean

/**
 *      升级失败的事件
 */
class UpgradeFailEvent
