/*
 * Single process-wide client for the book server. The lazy instance builds the Retrofit service
 * once. Each method forwards to ApiService and, except fetchCatalogJson, returns a cold Observable
 * passed through io(), so nothing is sent until someone subscribes. fetchCatalogJson is
 * synchronous, so Android's ban on network calls on the main thread applies to it.
 */
package com.zalratec.hailiangxs.api

import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit

/** The book server's client: every answer runs on io and arrives on the main thread. */
class BookApi private constructor() {
    /**
     * Built on the first getInstance, which reads the base URL through XsApp, so XsApp.onCreate
     * must have run by then. Retrofit accepts relative paths such as sys/init only when the base
     * URL ends in '/'. Requests use a 10 s connect timeout and a 15 s read timeout.
     */
    private val service: ApiService = Retrofit.Builder()
        .baseUrl(XsApp.getContext().getString(R.string.api_base_url))
        .client(OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build().create(ApiService::class.java)

    /**
     * subscribeOn moves the request onto the io pool; observeOn delivers onNext and onError on the
     * main thread, so subscribers may touch views.
     */
    private fun <T> Observable<T>.io(): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun getSysInit() = service.getSysInit().io()
    fun getAdInfo() = service.getAdInfo().io()
    fun getMainAdInfo() = service.getMainAdInfo().io()
    /**
     * Joins the two parts with '?'; for example, url ad with query id=7 requests ad?id=7.
     */
    fun getShiYuAd(url: String, query: String) = service.getShiYuAd("$url?$query").io()

    /** The book's details (with the bought chapters). */
    fun getBookInfo(bookId: Int?) = service.getBookInfo(bookId).io()

    /** Blocking: the catalog JSON at a book's chapter_list ("" when it can't be had). */
    fun fetchCatalogJson(chapterList: String): String = try {
        // execute() blocks the thread. body() is null on a non-2xx answer, and the elvis turns
        // that into ""; an IOException such as a timeout also yields "". Other exceptions
        // propagate.
        service.fetchCatalogJson(chapterList).execute().body()?.string() ?: ""
    } catch (e: IOException) {
        ""
    }

    fun getBookCatalogs(bookId: Int) = service.getBookCatalogs(bookId).io()
    fun getGuessLikeBooks(bookId: Int, categoryId: Int) = service.getGuessLikeBooks(bookId, categoryId).io()
    /** type_id, count, pn */
    fun getBookList(params: Map<String, String>) = service.getBookList(params).io()
    /** type, book_id */
    fun getRecommendBooks(params: Map<String, String>) = service.getRecommendBooks(params).io()
    fun getCategories() = service.getCategories().io()
    fun getCateRank(type: Int, gender: Int) = service.getCateRank(type, gender).io()
    fun getRankBooks(typeId: Int, gender: Int) = service.getRankBooks(typeId, gender).io()
    fun searchBooks(word: String, type: Int) = service.searchBooks(word, type).io()
    fun getSearchSuggestion(word: String) = service.getSearchSuggestion(word).io()

    /** book_id, chapter_id, book_from_id */
    fun getChapterInfo(params: Map<String, String>) = service.getChapterInfo(params).io()
    /** book_id, chapter_id, chapter_number, asset_type (1 chapter, 2 whole book), buy_chapter_status */
    fun buyChapter(params: Map<String, String>) = service.buyChapter(params).io()
    /** "1" on, "2" off */
    fun setAutoBuy(status: String) = service.setAutoBuy(status).io()
    fun getMineInfo() = service.getMineInfo().io()
    fun addBookToShelf(bookId: Int) = service.addBookToShelf(bookId).io()
    fun convertGiftCode(code: String) = service.convertGiftCode(code).io()
    fun report(params: Map<String, String>) = service.report(params).io()
    fun reportChapterError(params: Map<String, String>) = service.reportChapterError(params).io()

    companion object {
        // Kotlin's lazy is synchronized by default, so simultaneous first calls still build one
        // client.
        private val api by lazy { BookApi() }

        @JvmStatic
        fun getInstance(): BookApi = api
    }
}
