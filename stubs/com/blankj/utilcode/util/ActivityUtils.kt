// Stands in for blankj utilcode's ActivityUtils (obfuscated member names):
// b(cls, includeSelf) finishes the activities above cls, c(cls) finishes every cls activity.
package com.blankj.utilcode.util

object ActivityUtils {
    @JvmStatic
    fun b(cls: Class<*>, includeSelf: Boolean) {
        val stack = Utils.activities.toList()
        val i = stack.indexOfLast { it.javaClass == cls }
        if (i < 0) return
        stack.subList(if (includeSelf) i else i + 1, stack.size).forEach { it.finish() }
    }

    @JvmStatic
    fun c(cls: Class<*>) = Utils.activities.filter { it.javaClass == cls }.forEach { it.finish() }
}
