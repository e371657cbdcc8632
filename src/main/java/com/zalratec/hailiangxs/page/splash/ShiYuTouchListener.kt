/*
 * Turns a touch on a ShiYu ad view into a click report for the holder's resp. The touch point
 * fills both the down and up coordinates. The splash activity is then marked as clicked and as
 * already jumped.
 */
package com.zalratec.hailiangxs.page.splash

import android.view.MotionEvent
import android.view.View
import com.zalratec.hailiangxs.bean.ShiYuClickBean
import com.zalratec.hailiangxs.manager.AdManager

class ShiYuTouchListener(private val holder: ShiYuAdHolder) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        holder.run {
            val clickBean = ShiYuClickBean().apply {
                this.downX = event.x
                this.downY = event.y
                this.upX = event.x
                this.upY = event.y
            }
            AdManager.clickShiYuAd(activity, resp, clickBean)
            activity.clickAd = true
            activity.mJumpFlag = true
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }

}
