/*
 * Pairs a nullable, reassignable ad info object with a fixed Bitmap.
 */
package com.zalratec.hailiangxs.bean.support

import android.graphics.Bitmap

data class CachedAd(var adInfo: Any?, val bitmap: Bitmap)
