package com.zalratec.hailiangxs.bean

/**
 * Has no fields, so receivers react to its type alone.
 */
class ListenBookEvent
