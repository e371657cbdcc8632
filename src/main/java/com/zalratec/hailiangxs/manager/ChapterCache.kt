package com.zalratec.hailiangxs.manager

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalratec.hailiangxs.AppDirs
import com.zalratec.hailiangxs.bean.BookCatalogs
import java.io.File

/** Catalogs and chapter texts on disk: AppDirs.bookDir/<bookId>/catalog.json and <chapter>.txt. */
class ChapterCache private constructor() {
    private fun dir(bookId: Int) = File(AppDirs.bookDir, "$bookId").apply { mkdirs() }

    private fun write(file: File, text: String) {
        val tmp = File(file.path + ".tmp")
        tmp.writeText(text)
        tmp.renameTo(file)
    }

    fun saveCatalogs(bookId: Int, list: List<BookCatalogs.BookCatalog>) = write(File(dir(bookId), "catalog.json"), Gson().toJson(list))

    fun getCatalogs(bookId: Int): List<BookCatalogs.BookCatalog> = File(dir(bookId), "catalog.json").takeIf { it.isFile }?.let {
        Gson().fromJson<List<BookCatalogs.BookCatalog>>(it.readText(), object : TypeToken<List<BookCatalogs.BookCatalog>>() {}.type)
    } ?: emptyList()

    fun saveChapter(bookId: Int, chapter: Int, content: String) = write(File(dir(bookId), "$chapter.txt"), content)

    /** The cached text file of a chapter, null if it isn't cached. */
    fun getChapterFile(bookId: Int, chapter: Int): File? = File(dir(bookId), "$chapter.txt").takeIf { it.isFile }

    companion object {
        private val instance = ChapterCache()

        @JvmStatic
        fun getInstance() = instance

        fun getRootPath(context: Context): String = context.filesDir.absolutePath

        fun getExternalRootPath(context: Context): String = (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath
    }
}
