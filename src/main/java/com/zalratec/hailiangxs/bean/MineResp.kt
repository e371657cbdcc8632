package com.zalratec.hailiangxs.bean

class MineResp : BaseBean() {
    var result: Mine? = null

    /** vip_effective_time: VIP end in epoch seconds. */
    class Mine {
        var user_id = 0
        var book_balance = 0
        var vip_status = 0
        var vip_effective_time: Long? = null
    }
}
