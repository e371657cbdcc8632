package com.zalratec.hailiangxs.bean

/** Touch coordinates of a click on a 石羽 ad; they fill the click-report URL's macros. */
class ShiYuClickBean {
    var downX = 0f
    var downY = 0f
    var upX = 0f
    var upY = 0f
}
