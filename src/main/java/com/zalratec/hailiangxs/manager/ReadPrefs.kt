package com.zalratec.hailiangxs.manager

import android.content.Context
import com.zalratec.hailiangxs.XsApp

/** The reader's first-run preferences and push token, kept in SharedPreferences. */
object ReadPrefs {
    private const val KEY_GENDER = "user_prefs_gender"
    private val sp get() = XsApp.getContext().getSharedPreferences("read_prefs", Context.MODE_PRIVATE)

    fun hasUserPrefs() = sp.contains(KEY_GENDER)

    /** gender: 1 男生 (boys' books), 2 女生 (girls' books). */
    fun saveUserPrefs(gender: Int) = sp.edit().putInt(KEY_GENDER, gender).apply()

    fun getPushToken(): String? = sp.getString("push_token", null)
}
