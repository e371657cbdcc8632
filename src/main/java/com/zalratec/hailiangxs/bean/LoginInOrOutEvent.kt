package com.zalratec.hailiangxs.bean

/**
 * 登录或者登出的时候刷新书架的事件
 */
class LoginInOrOutEvent(val isLogin: Boolean)
