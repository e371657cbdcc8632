package com.zalratec.hailiangxs.manager

import android.content.Context
import android.support.v4.content.ContextCompat
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.utils.ScreenUtils

/** Reading progress per book and the reader's display settings (SharedPreferences "settings"). */
class SettingManager private constructor() {
    private val sp get() = XsApp.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
    private fun put(key: String, v: Int) = sp.edit().putInt(key, v).apply()
    private fun put(key: String, v: Boolean) = sp.edit().putBoolean(key, v).apply()

    fun saveReadProgress(bookId: Int, chapter: Int, start: Int, end: Int) =
        sp.edit().putString("progress_$bookId", "$chapter,$start,$end").apply()

    /** [chapter, start, end] of the page last read (chapter 1 for a new book). */
    fun getReadProgress(bookId: Int): IntArray =
        sp.getString("progress_$bookId", null)?.split(",")?.map { it.toInt() }?.toIntArray() ?: intArrayOf(1, 0, 0)

    fun getReadTheme() = sp.getInt("theme", 3)
    fun saveReadTheme(theme: Int) = put("theme", theme)

    fun getReadBrightness() = sp.getInt("brightness", 50)
    fun saveReadBrightness(value: Int) = put("brightness", value)

    fun isAutoBrightness() = sp.getBoolean("auto_brightness", false)
    fun setAutoBrightness(on: Boolean) = put("auto_brightness", on)

    /** Text size of the page, in px. */
    fun getReadFontSize() = sp.getInt("font_size", ScreenUtils.sp2px(20))
    fun saveFontSize(px: Int) = put("font_size", px)

    fun getFontColor() = sp.getInt("font_color", ContextCompat.getColor(XsApp.getContext(), R.color.chapter_content_day))
    fun saveFontColor(color: Int) = put("font_color", color)

    /** Background of the custom theme; -1 when none was picked. */
    fun getBgColor() = sp.getInt("bg_color", -1)
    fun saveBgColor(color: Int) = put("bg_color", color)

    fun isVolumeFlip() = sp.getBoolean("volume_flip", false)
    fun setVolumeFlip(on: Boolean) = put("volume_flip", on)

    fun isShowFullScreenMenu() = sp.getBoolean("full_screen_menu", false)
    fun setShowFullScreenMenu(on: Boolean) = put("full_screen_menu", on)

    companion object {
        private val instance = SettingManager()

        @JvmStatic
        fun getInstance() = instance

        /** The fonts the reader offers ("" is the system font). */
        fun getFonts(): List<String> = FontManager.FONTS.keys.toList()
    }
}
