/*
 * On success, stores the response's result as the application-wide ad info, or null when the
 * response itself is null.
 */
package com.zalratec.hailiangxs.page.splash

import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.bean.AdInfoResp
import com.zalratec.hailiangxs.subscriber.SimpleEasySubscriber

class AdInfoSubscriber : SimpleEasySubscriber<AdInfoResp>() {
    override fun onSuccess(t: AdInfoResp?) {
        XsApp.getInstance().adInfo = t?.result
    }
}
