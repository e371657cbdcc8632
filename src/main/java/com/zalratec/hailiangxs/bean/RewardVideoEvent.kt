package com.zalratec.hailiangxs.bean

/** Posted when a reader video ends: [startOrEnd] true when it was watched through (rewarded). */
class RewardVideoEvent(val startOrEnd: Boolean)
