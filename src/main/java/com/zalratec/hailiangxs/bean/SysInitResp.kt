package com.zalratec.hailiangxs.bean

/** The server's start-up settings. */
class SysInitResp : BaseBean() {
    var result: SysInitBean? = null

    class SysInitBean {
        var open_status: List<OpenStatus>? = null
        var sys_conf: SysConf? = null
        /** Named settings (fenlei_mode, detail_header_style, get_gift_code_url, ...). */
        var config: Map<String, String>? = null
    }

    /** Whether a module (4: chapter cache) is open. */
    class OpenStatus {
        var module_id = 0
        var is_open = 0
    }

    class SysConf {
        var skip_ad_time = 0
        var put_video_msg: String? = null
        var vip_book_discount = 0
    }
}
