/*
 * Gift code answer; result carries the coin amount the server returns for the code.
 */
package com.zalratec.hailiangxs.bean

class GiftConvertResp : BaseBean() {
    var result: Gift? = null

    class Gift {
        var coin = 0
    }
}
