/*
 * Book details answer; result stays null when the JSON has no result field.
 */
package com.zalratec.hailiangxs.bean

class BookResp : BaseBean() {
    var result: Books.Book? = null
}
