package com.zalratec.hailiangxs.bean.support

import android.graphics.Bitmap

/**
 * Equality and hashing compare adInfo and bitmap; only adInfo can be reassigned.
 */
data class CachedAd(var adInfo: Any?, val bitmap: Bitmap)
