package com.zalratec.hailiangxs.bean

/**
 * No fields; the type alone carries the signal.
 */
class ChangeKillTimeEvent
