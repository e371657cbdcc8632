package com.zalratec.hailiangxs.utils.image

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Plays an animated GIF resource in an ImageView (ImageLoader.loadGif points here). */
object GifLoader {
    @JvmStatic
    fun load(view: ImageView, resId: Int) {
        Glide.with(view).asGif().load(resId).into(view)
    }
}
