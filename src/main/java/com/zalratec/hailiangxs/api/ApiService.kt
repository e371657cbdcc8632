/*
 * Retrofit request declarations for the book server. BookApi builds the only instance and shifts
 * each Observable onto the io and main threads. Relative paths resolve against the base URL, while
 * the @Url methods take the whole address from the caller. GET parameters go out as query strings
 * and POST parameters as form fields. fetchCatalogJson alone returns a Call, which BookApi runs
 * blocking.
 */
package com.zalratec.hailiangxs.api

import com.zalratec.hailiangxs.bean.*
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.*
import rx.Observable

/** The book server's requests (paths under the api_base_url setting). */
interface ApiService {
    @GET("sys/init") fun getSysInit(): Observable<SysInitResp>
    @GET("ad/info") fun getAdInfo(): Observable<AdInfoResp>
    @GET("ad/main") fun getMainAdInfo(): Observable<AdInfoResp>
    /**
     * The caller supplies the full address, query included; BookApi builds it from url and query.
     */
    @GET fun getShiYuAd(@Url url: String): Observable<ShiYuAdResp>

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null bookId sends no
     * book_id.
     */
    @GET("book/info") fun getBookInfo(@Query("book_id") bookId: Int?): Observable<BookResp>
    /**
     * A Call rather than an Observable, so BookApi can execute it in place and read the raw body
     * as text.
     */
    @GET fun fetchCatalogJson(@Url url: String): Call<ResponseBody>
    @GET("book/catalogs") fun getBookCatalogs(@Query("book_id") bookId: Int): Observable<BookCatalogs>
    @GET("book/guess_like") fun getGuessLikeBooks(@Query("book_id") bookId: Int, @Query("category_id") categoryId: Int): Observable<MultiBooksResp>
    /**
     * Every map entry becomes a query parameter; BookApi documents the keys type_id, count and pn.
     */
    @GET("book/list") fun getBookList(@QueryMap params: Map<String, String>): Observable<MultiBooksResp>
    @GET("book/recommend") fun getRecommendBooks(@QueryMap params: Map<String, String>): Observable<MultiBooksResp>
    @GET("category/list") fun getCategories(): Observable<NovelCategorys>
    @GET("rank/types") fun getCateRank(@Query("type") type: Int, @Query("gender") gender: Int): Observable<CateRankResp>
    @GET("rank/books") fun getRankBooks(@Query("type_id") typeId: Int, @Query("gender") gender: Int): Observable<Books>
    @GET("search") fun searchBooks(@Query("keyword") word: String, @Query("type") type: Int): Observable<Books>
    @GET("search/suggest") fun getSearchSuggestion(@Query("keyword") word: String): Observable<SearchWordResp>

    @GET("chapter/info") fun getChapterInfo(@QueryMap params: Map<String, String>): Observable<ChapterWrapper>
    @FormUrlEncoded @POST("chapter/buy") fun buyChapter(@FieldMap params: Map<String, String>): Observable<ChapterBuyResp>
    @FormUrlEncoded @POST("user/auto_buy") fun setAutoBuy(@Field("status") status: String): Observable<BaseBean>
    @GET("user/mine") fun getMineInfo(): Observable<MineResp>
    @FormUrlEncoded @POST("shelf/add") fun addBookToShelf(@Field("book_id") bookId: Int): Observable<BaseBean>
    @FormUrlEncoded @POST("gift/convert") fun convertGiftCode(@Field("code") code: String): Observable<GiftConvertResp>
    @FormUrlEncoded @POST("report") fun report(@FieldMap params: Map<String, String>): Observable<BaseBean>
    @FormUrlEncoded @POST("chapter/error") fun reportChapterError(@FieldMap params: Map<String, String>): Observable<BaseBean>
}
