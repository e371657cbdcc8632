package com.zalratec.hailiangxs.bean

/**
 * 关闭侧滑菜单
 */
class CloseDrawerEvent
