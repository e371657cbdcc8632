// Stands in for blankj utilcode's obfuscated SPUtils "t0": c() = the default key-value store (SharedPreferences),
// a(key, default) / b(key) read a boolean, b(key, value) writes one.
package com.blankj.utilcode.util

import android.content.Context

object t0 {
    private val sp get() = Utils.app.getSharedPreferences("spUtils", Context.MODE_PRIVATE)

    @JvmStatic
    fun c() = this

    fun a(key: String, default: Boolean) = sp.getBoolean(key, default)

    fun b(key: String) = a(key, false)

    fun b(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
}
