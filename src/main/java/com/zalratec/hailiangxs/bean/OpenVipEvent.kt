package com.zalratec.hailiangxs.bean

/**
 * 刷新开通会员的图标
 */
class OpenVipEvent(val isVip: Boolean)
