/*
 * XsApp.onEvent writes these strings to the log under the tag event, so they are exactly what
 * appears there.
 */
package com.zalratec.hailiangxs

/** Event ids and labels for XsApp.onEvent. */
object Constants {
    const val SHARE_EVENT = "分享"
    const val SHARE_ACTION = "详情页-分享书籍"
    const val EVENT_ADD_SHELF = "加入书架"
    const val EVENT_DETAIL_RECOMMEND = "详情页推荐"
    const val LABEL_GUESS_LIKE = "猜你喜欢"
    const val LABEL_ALL_LOOK = "大家都在看"
    const val CATEGORY_PRIMARY = "一级分类"
    const val CATEGORY_SECONDARY = "二级分类"
}
