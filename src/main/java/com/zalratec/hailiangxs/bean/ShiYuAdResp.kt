package com.zalratec.hailiangxs.bean

/** 石羽 ad answer: the creative and its report URLs. */
class ShiYuAdResp {
    var data: ShiYuAd? = null

    class ShiYuAd {
        var img_url: String? = null
        var click_url: String? = null
        var show_report: List<String>? = null
        var click_report: List<String>? = null
    }
}
