/*
 * Holds the string keys that name each ad placement, so callers pass these constants instead of
 * raw keys. As const vals they are inlined into Kotlin callers at compile time, so changing a
 * value needs those callers rebuilt.
 */
package com.zalratec.hailiangxs.bean

class AdPostion {
    companion object {
        //开屏广告
        const val SPLASH = "pos_1"
        //书架列表广告
        const val SJ_LIST = "pos_2"
        //书架GridView
        const val SJ_GRID = "pos_3"
        //我的Banner
        const val MINE_BANNER = "pos_4"
        /**
         * Unlike its neighbours, SC_FEED has no label, though its key pos_5 fits the numbered
         * sequence.
         */
        const val SC_FEED = "pos_5"
        //排行信息流
        const val RANK_FEED = "pos_6"
        //目录信息流
        const val CATA_FEED = "pos_7"
        //阅读器信息流
        const val READ_FEED = "pos_8"
        //阅读器底部广告
        const val READ_BOTTOM_FEED = "pos_9"
        //详情页Banner
        const val DETAIL_BANNER = "pos_10"
        //阅读器Banner
        const val READ_BANNER = "pos_11"
        //阅读器末尾更多
        const val READ_END_MORE = "pos_12"
        //签到视频广告
        const val VIDEO_SIGN = "pos_13"
        //听书banner
        const val LISTEN_BANNER = "pos_14"
        //听书视频广告
        const val VIDEO_LISTEN_BOOK = "pos_15"
        //阅读休息视频广告
        const val VIDEO_READ_REST = "pos_16"
        //看激励视频缓存章节
        const val VIDEO_CHAPTER_CACHE = "pos_17"
        //书架banner广告
        const val SJ_BANNER = "pos_18"
        //章节福利——福利中心广告视频
        const val VIDEO_REWARD_CHAPTER_CENTER = "pos_19"
        //章节福利——章节末尾广告视频
        const val VIDEO_REWARD_CHAPTER_END = "pos_20"
        //福利中心视频广告
        const val VIDEO_FULI = "pos_21"
        //搜索结果
        const val SEARCH_RESULT = "pos_23"
        //App退出
        const val APP_EXIT = "pos_24"
        //章节视频广告
        const val VIDEO_CHAPTER_SHOW = "pos_25"
        //新用户VIP
        const val NEW_VIP = "pos_26"
        /**
         * These four keys use an "sj_" prefix instead of "pos_", so they don't follow the numbered
         * pos pattern.
         */
        const val SJ_12 = "sj_12"
        const val SJ_5 = "sj_5"
        const val SJ_6 = "sj_6"
        const val SJ_7 = "sj_7"
        /**
         * SHAKE goes back to the "pos_" prefix.
         */
        const val SHAKE = "pos_29"
    }
}
