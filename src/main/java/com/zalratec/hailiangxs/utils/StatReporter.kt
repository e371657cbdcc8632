package com.zalratec.hailiangxs.utils

import com.zalratec.hailiangxs.XsApp

/** Statistics reports, all handed to XsApp.onEvent. */
class StatReporter {
    companion object {
        /**
         * Ad stat. type: 1 load, 2 show, 3 click; pos: slot number (pos_N); sdk: 1 穿山甲, 2 广点通, 3 石羽;
         * page: 1 splash, 2 reader/detail; status: 1 ok, 0 no ad.
         */
        fun report(type: Int, pos: Int, sdk: Int, page: Int, bookId: Int = 0, count: Int = 1, status: Int = 1) =
            XsApp.getInstance().onEvent("ad_stat", "type=$type pos=$pos sdk=$sdk page=$page book=$bookId count=$count status=$status")

        fun reportAd(type: Int, pos: Int, sdk: Int, page: Int, bookId: Int, count: Int = 1, status: Int = 1) =
            report(type, pos, sdk, page, bookId, count, status)

        /** Book stat. type 5: added to the shelf; from: the page the book was found on. */
        fun report(type: Int, from: String?, category: String, bookId: String) =
            XsApp.getInstance().onEvent("book_stat", "type=$type from=$from category=$category book=$bookId")

        /** Pay stat. type: 3 recharge page opened, 4 VIP page opened; page 2: the reader. */
        fun reportPay(type: Int, page: Int, bookId: Int = 0) =
            XsApp.getInstance().onEvent("pay_stat", "type=$type page=$page book=$bookId")

        /** Reader event stat. type 3: a chapter-end video ad slot was reached. */
        fun reportEvent(type: Int, label: String, bookId: String) =
            XsApp.getInstance().onEvent("read_stat", "type=$type label=$label book=$bookId")
    }
}
