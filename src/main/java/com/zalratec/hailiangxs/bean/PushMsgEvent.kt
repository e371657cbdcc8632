package com.zalratec.hailiangxs.bean

/**
 * Has no fields, so the type itself is the entire signal.
 */
class PushMsgEvent
