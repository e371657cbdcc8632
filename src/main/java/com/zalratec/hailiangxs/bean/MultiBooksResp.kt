/*
 * Shared answer of the list, recommend and guess-like requests; result may be null.
 */
package com.zalratec.hailiangxs.bean

class MultiBooksResp : BaseBean() {
    var result: List<Books.Book>? = null
}
