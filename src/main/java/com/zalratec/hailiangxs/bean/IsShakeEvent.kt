package com.zalratec.hailiangxs.bean

/**
 * Its only payload is isShake; it holds no other state.
 */
class IsShakeEvent(val isShake: Boolean)
