package com.zalratec.hailiangxs.manager

import android.graphics.Color
import android.view.View

/** The reader's themes 0..5 (5 = custom colour); night mode overrides them. */
object ThemeManager {
    const val CUSTOM = 5
    private val BG = intArrayOf(0xFFF6EDD5.toInt(), 0xFFCCE8CF.toInt(), 0xFFE1E6EE.toInt(), Color.WHITE, 0xFFEBD1C4.toInt())
    private const val NIGHT_BG = 0xFF1C1C1C.toInt()

    /** Background colour of [theme] (the custom one's picked colour, white when none). */
    fun bgColor(theme: Int, followNight: Boolean = true): Int = when {
        followNight && ReadConfig.isNightMode() -> NIGHT_BG
        theme == CUSTOM -> SettingManager.getInstance().getBgColor().takeIf { it != -1 } ?: Color.WHITE
        else -> BG.getOrElse(theme) { Color.WHITE }
    }

    /** Theme ids with their tile colours; the custom tile shows its colour only while it is the current theme. */
    fun getThemes(curTheme: Int): List<Pair<Int, Int>> =
        (0..CUSTOM).map { it to if (it == CUSTOM && curTheme != CUSTOM) Color.LTGRAY else bgColor(it, false) }

    fun setReaderTheme(view: View, theme: Int, followNight: Boolean) = view.setBackgroundColor(bgColor(theme, followNight))
}
