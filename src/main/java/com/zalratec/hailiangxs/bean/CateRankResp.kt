/*
 * Rank types for a type and gender; each type_id is what getRankBooks takes.
 */
package com.zalratec.hailiangxs.bean

class CateRankResp : BaseBean() {
    var result: MutableList<CateRankBean>? = null

    class CateRankBean {
        var type_id = 0
        var type_name = ""
    }
}
