package com.zalratec.hailiangxs.manager

import android.graphics.Typeface
import com.zalratec.hailiangxs.AppDirs
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import java.io.File

/** The reader's font: files under AppDirs.fontDir, "" for the system font. */
object FontManager {
    /** font file -> shown name */
    internal val FONTS = linkedMapOf("" to "系统字体", "kaiti.ttf" to "楷体", "songti.ttf" to "宋体", "heiti.ttf" to "黑体")
    /** font file -> its bundled copy */
    private val BUNDLED = mapOf("kaiti.ttf" to R.raw.kaiti, "songti.ttf" to R.raw.songti, "heiti.ttf" to R.raw.heiti)

    fun getCurrentFont(): String = ReadConfig.sp.getString("font", "") ?: ""
    fun setCurrentFont(font: String) = ReadConfig.sp.edit().putString("font", font).apply()

    fun getFontName(font: String) = FONTS[font] ?: font

    /** Hands [font]'s typeface to [callback]; a missing font file is first made as a copy of its bundled font. */
    fun loadTypeface(font: String, callback: (Typeface) -> Unit) {
        if (font.isEmpty()) return callback(Typeface.DEFAULT)
        val file = File(AppDirs.fontDir, font)
        if (!file.isFile) {
            file.parentFile?.mkdirs()
            XsApp.getContext().resources.openRawResource(BUNDLED.getValue(font)).use { i -> file.outputStream().use { i.copyTo(it) } }
        }
        callback(Typeface.createFromFile(file))
    }
}
