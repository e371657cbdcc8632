package com.zalratec.hailiangxs.bean

/** Posted after coins were added (a gift code redeemed): screens showing the balance reload it. */
class RefreshCoinEvent
