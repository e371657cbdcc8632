package com.zalratec.hailiangxs.utils

import android.widget.ImageView
import com.bumptech.glide.Glide

class ImageUtils {
    companion object {
        /** Loads a book cover from its URL into the view. */
        fun loadImage(view: ImageView, url: String?) {
            Glide.with(view).load(url).into(view)
        }
    }
}
