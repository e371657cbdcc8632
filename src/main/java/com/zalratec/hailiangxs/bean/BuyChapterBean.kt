package com.zalratec.hailiangxs.bean

import java.io.Serializable

/** A book's bought chapters: chapter_sets is "3,4,5"; asset_type 1 chapters, 2 whole book. */
class BuyChapterBean : Serializable {
    var chapter_sets: String? = null
    var asset_type = 0
}
