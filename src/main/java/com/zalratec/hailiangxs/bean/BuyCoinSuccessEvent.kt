package com.zalratec.hailiangxs.bean

/**
 * 购买coin成功
 */
class BuyCoinSuccessEvent
