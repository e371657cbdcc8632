/*
 * Reuses the reward video page's flow with a full-screen video ad instead: start passes this class
 * to the shared launcher, and load is overridden so that playing to the end sets rewarded, while a
 * load error or closing the ad calls done to post the result and leave.
 */
package com.zalratec.hailiangxs.page.videoad

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/** RewardVideoActivity with a full-screen video: watching it to the end counts as the reward. */
class FullScreenVideoActivity : RewardVideoActivity() {
    companion object {
        fun start(activity: Activity, from: String, bookId: Int) =
            RewardVideoActivity.start(activity, from, bookId, FullScreenVideoActivity::class.java)
    }

    override fun load(native: TTAdNative, slot: AdSlot) {
        native.loadFullScreenVideoAd(slot, object : TTAdNative.FullScreenVideoAdListener {
            // A failed load ends at once with rewarded still false.
            override fun onError(code: Int, message: String?) = done()

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onVideoComplete() {
                        rewarded = true
                    }

                    override fun onAdClose() = done()
                })
                ad.showFullScreenVideoAd(this@FullScreenVideoActivity)
            }
        })
    }
}
