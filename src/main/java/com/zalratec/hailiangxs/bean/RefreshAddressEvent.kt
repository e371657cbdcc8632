package com.zalratec.hailiangxs.bean

/**
 * Plain class, not data or object: two separate instances never compare equal.
 */
class RefreshAddressEvent
