/*
 * Carries a platform name together with mutable ShareParams as one event object.
 */
package com.zalratec.hailiangxs.bean

import cn.jiguang.share.android.api.ShareParams

class ShareEvent(var platName : String,var params : ShareParams)
