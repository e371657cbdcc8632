package com.zalratec.hailiangxs.bean

/**
 * 广告数据更新
 */
class AdBeanRefreshEvent
