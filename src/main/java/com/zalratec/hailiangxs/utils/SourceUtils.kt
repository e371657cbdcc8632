package com.zalratec.hailiangxs.utils

/** The from_source value each entry point hands to the detail page and the reader (reported with shelf adds). */
class SourceUtils {
    companion object {
        fun getSearchSource() = "search"
        fun getRankSource() = "rank"
        fun getGuessLikeSource() = "detail_guess_like"
        fun getAllLookSource() = "detail_all_look"
    }
}
