package com.zalratec.hailiangxs.bean

/**
 * 下拉刷新分类
 */

class FenLeiRefreshEvent
