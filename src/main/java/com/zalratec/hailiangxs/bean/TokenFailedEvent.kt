package com.zalratec.hailiangxs.bean

/**
 * Has no fields, so the event type alone is the signal.
 */
class TokenFailedEvent
