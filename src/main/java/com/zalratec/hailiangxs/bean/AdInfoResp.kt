package com.zalratec.hailiangxs.bean

/** Ad slots by key ("pos_1"...): sdk_id 1 广点通, 4 穿山甲, 8 石羽. */
class AdInfoResp : BaseBean() {
    var result: HashMap<String, AdBean>? = null

    class AdBean {
        var sdk_id = 0
        var code_id = ""
        var is_express = 0
    }
}
