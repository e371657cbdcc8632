package com.zalratec.hailiangxs.bean

/**
 * Has no fields; the type itself is the whole signal.
 */
class AccChangeEvent
