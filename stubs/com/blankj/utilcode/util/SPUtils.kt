// Stands in for blankj utilcode's SPUtils: getInstance() = the default key-value store (SharedPreferences),
// getBoolean reads a boolean, put writes one.
package com.blankj.utilcode.util

import android.content.Context

object SPUtils {
    private val sp get() = Utils.app.getSharedPreferences("spUtils", Context.MODE_PRIVATE)

    @JvmStatic
    fun getInstance() = this

    fun getBoolean(key: String, default: Boolean) = sp.getBoolean(key, default)

    fun getBoolean(key: String) = getBoolean(key, false)

    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
}
