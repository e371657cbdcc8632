package com.zalratec.hailiangxs

/** Event ids for XsApp.onEvent from the main screens. */
object EventKeys {
    const val RANK_TAB_GENDER_ZERO = "排行榜-女频-切换榜单"
    const val RANK_TAB_GENDER_OTHER = "排行榜-男频-切换榜单"
}
