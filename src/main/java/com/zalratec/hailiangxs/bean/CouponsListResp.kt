/*
 * Models a response whose result is a list of coupons shaped for a multi-type list adapter. Each
 * coupon returns its status as its item type, so expired, unused and used coupons can be given
 * separate views. Coupons are also serializable and cloneable.
 */
package com.zalratec.hailiangxs.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class CouponsListResp : BaseBean() {

    var result: List<CouponsListBean>? = null

    class CouponsListBean : MultiItemEntity, Serializable, Cloneable {

        companion object {

            val EXPIRED = 0
            val UNUSED = 1
            val USED = 3
        }

        /**
         * coupons_id : 1
         * id : 1
         * type : 1
         * time_type : 2
         * start_time : 1516545361
         * end_time : 1588484399
         * status : 0
         * tag : 限充值使用
         * detail : 充值6.00元免费使用
         * price : 5
         * using_price : 100
         * giving_type : 1
         */

        val coupons_id: Int = 0
        val id: Int = 0
        val type: Int = 0
        val time_type: Int = 0
        val start_time: Long = 0
        val end_time: Long = 0
        /**
         * Mutable, unlike most fields here, and it is the value getItemType returns.
         */
        var status: Int = 0
        var tag: String? = null
        val detail: String? = null
        val price: Float = 0.toFloat()
        val using_price: Float = 0.toFloat()

        val title: String = ""

        val expire_desc: String = ""

        var no_available : String? = null

        val giving_type: Int = 0

        @Throws(CloneNotSupportedException::class)
        public override fun clone(): Any {
            // Object.clone makes a shallow copy, so the copy shares the original's String
            // references.
            return super.clone()
        }

        // The item view type is the coupon status
        override fun getItemType(): Int {
            return status
        }

    }
}
