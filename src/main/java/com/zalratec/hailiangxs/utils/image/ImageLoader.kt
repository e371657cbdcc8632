package com.zalratec.hailiangxs.utils.image

import android.widget.ImageView

object ImageLoader {
    /** The same as GifLoader.load: plays an animated GIF resource in the view. */
    fun loadGif(view: ImageView, resId: Int) = GifLoader.load(view, resId)
}
