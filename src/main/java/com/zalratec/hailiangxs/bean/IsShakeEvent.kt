/*
 * Event object that carries one isShake flag to its receivers.
 */
package com.zalratec.hailiangxs.bean

class IsShakeEvent(val isShake: Boolean)
