/*
 * Models a response whose result is one coupon's details; the numeric fields are non-null and
 * default to 0, while the text fields start as null.
 */
package com.zalratec.hailiangxs.bean

class CouponsDetailResp : BaseBean() {
    var result: CouponsDetailBean? = null

    class CouponsDetailBean {
        /**
         * using_price : 200
         * c_title : 10元抵用5元
         * effective_time : 截止至2018.3.13
         * tag : 限充值使用
         * price : 10
         * coupons_id : 2
         */
        val using_price: Int = 0
        val c_title: String? = null
        val effective_time: String? = null
        val tag: String? = null
        val price: Int = 0
        val coupons_id: Int = 0
    }
}
