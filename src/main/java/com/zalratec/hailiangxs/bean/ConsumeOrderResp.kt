/*
 * Models a server response whose result is a list of consumption records, each giving a book,
 * chapter range, creation time and price. Every record field is nullable, with numbers defaulting
 * to 0 and text to null.
 */
package com.zalratec.hailiangxs.bean

class ConsumeOrderResp : BaseBean() {

    /**
     * result : [{"id":12,"book_name":"神奇的png","asset_type":2,"chapter_name":"34","chapter_sets":"1-34","create_time":"2019-05-07","price":15}]
     */

    var result: List<ConsumeOrderBean>? = null

    class ConsumeOrderBean {
        /**
         * id : 12
         * book_name : 神奇的png
         * asset_type : 2
         * chapter_name : 34
         * chapter_sets : 1-34
         * create_time : 2019-05-07
         * price : 15
         */

        val id: Int? = 0
        val book_name: String? = null
        val asset_type: Int? = 0
        val chapter_name: String? = null
        val chapter_sets: String? = null
        val create_time: String? = null
        val price: Int? = 0
    }
}
