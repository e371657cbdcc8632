/*
 * Hosts a single ad playback: onCreate maps the from extra to an ad position, builds a slot with
 * that position's code id and calls load, which subclasses override for other ad kinds. A load
 * error or closing the ad ends in done, which posts an event built from rewarded and finishes the
 * page. rewarded starts false and is set only from the ad callbacks.
 */
package com.zalratec.hailiangxs.page.videoad

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zalratec.hailiangxs.bean.AdPostion
import com.zalratec.hailiangxs.bean.ListenBookEvent
import com.zalratec.hailiangxs.bean.RewardVideoEvent
import com.zalratec.hailiangxs.utils.AdConfig
import org.greenrobot.eventbus.EventBus

/**
 * Plays the reader's video ad for [from] ("listenBook", "readRest", "chapterShow") through the ad
 * SDK, then posts what the reader waits for: ListenBookEvent for listening (watched or not),
 * otherwise RewardVideoEvent(rewarded).
 */
open class RewardVideoActivity : AppCompatActivity() {
    companion object {
        fun start(activity: Activity, from: String, bookId: Int) = start(activity, from, bookId, RewardVideoActivity::class.java)

        /**
         * Shared launcher so subclasses start themselves with the same extras; cls picks which
         * page handles them.
         */
        internal fun start(activity: Activity, from: String, bookId: Int, cls: Class<*>) {
            activity.startActivity(Intent(activity, cls).putExtra("from", from).putExtra("bookId", bookId))
        }
    }

    protected var rewarded = false
    /**
     * Read from the intent on each use; a missing extra gives null, which falls to the chapter-end
     * position below and is not treated as listening in done.
     */
    private val from get() = intent.getStringExtra("from")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pos = when (from) {
            "listenBook" -> AdPostion.VIDEO_LISTEN_BOOK
            "readRest" -> AdPostion.VIDEO_READ_REST
            else -> AdPostion.VIDEO_REWARD_CHAPTER_END
        }
        load(TTAdSdk.getAdManager().createAdNative(this), AdSlot.Builder().setCodeId(AdConfig.getCodeId(pos)).build())
    }

    protected open fun load(native: TTAdNative, slot: AdSlot) {
        native.loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) = done()

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onRewardVerify(verify: Boolean, amount: Int, name: String?) {
                        // Takes the SDK's verdict as is; if this is never called, rewarded stays
                        // false.
                        rewarded = verify
                    }

                    override fun onAdClose() = done()
                })
                ad.showRewardVideoAd(this@RewardVideoActivity)
            }
        })
    }

    protected fun done() {
        EventBus.getDefault().post(if (from == "listenBook") ListenBookEvent() else RewardVideoEvent(rewarded))
        finish()
    }
}
