/*
 * Response model for a chapter purchase that extends BaseBean and holds an optional ChapterBuyBean
 * result.
 */
package com.zalratec.hailiangxs.bean

//购买章节的返回
class ChapterBuyResp : BaseBean() {

    var result: ChapterBuyBean? = null

    /**
     * Every field is read-only and defaults to 0, yet is typed nullable, so readers must still
     * handle null.
     */
    class ChapterBuyBean {
        val user_id: Int? = 0
        val user_balance: Int? = 0
        val total_balance:Int? = 0
        val today_balance:Int? = 0
        val gmt_modified:Int? = 0
        val book_balance:Int? = 0
        val total_book_balance:Int? = 0
        val real_amount:Int? = 0
        val buy_chapter_status:Int? = 0
    }
}
