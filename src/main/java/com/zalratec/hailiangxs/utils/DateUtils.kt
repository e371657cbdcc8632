/*
 * Holds one time helper that compares a seconds timestamp with the millisecond clock.
 */
package com.zalratec.hailiangxs.utils

object DateUtils {

    /** 距 [endTime]（秒级时间戳）还剩的毫秒数，已过则为 0 */
    @JvmStatic
    fun downTime(endTime: Long): Long = Math.max(0L, endTime * 1000 - System.currentTimeMillis())
}
