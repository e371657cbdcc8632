package com.zalratec.hailiangxs.page.splash

import com.zalratec.hailiangxs.bean.ShiYuAdResp

/** A 石羽 splash ad on show: the splash screen and the ad it shows. */
class ShiYuAdHolder(val activity: SplashActivity, val resp: ShiYuAdResp)
