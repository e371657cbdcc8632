/*
 * Robolectric tests of BookApi against a content server started fresh by each test: buying a paid
 * chapter with and without coins, and gift codes that convert only once.
 */
package com.zalratec.hailiangxs.api

import com.zalratec.hailiangxs.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.Observable

@RunWith(RobolectricTestRunner::class)
class BookApiTest {
    private val api get() = BookApi.getInstance()

    /**
     * Subscribes, then idles the main looper until the first item arrives; an error fails the test
     * as an AssertionError.
     */
    private fun <T> call(o: Observable<T>): T {
        val got = ArrayList<T>()
        o.subscribe({ got += it }, { throw AssertionError(it) })
        TestServer.idleUntil { got.isNotEmpty() }
        return got[0]
    }

    @Test
    fun paidChapterOpensOnlyAfterBuyingWithEnoughCoins() {
        val server = TestServer.start()
        val chapter = mapOf("book_id" to "1", "chapter_id" to "4")
        val buy = chapter + mapOf("asset_type" to "1", "buy_chapter_status" to "2")
        assertEquals(200, call(api.getChapterInfo(mapOf("book_id" to "1", "chapter_id" to "1"))).code)
        val locked = call(api.getChapterInfo(chapter))
        // Chapter 4 of book 1 is locked with code 402 and empty content, while chapter 1 reads
        // with 200.
        assertEquals(402, locked.code)
        assertEquals("", locked.rows.content)
        assertEquals(0, call(api.getMineInfo()).result!!.book_balance)
        // With a zero balance the purchase fails and nothing is recorded as bought.
        assertTrue(call(api.buyChapter(buy)).code != 200)
        assertEquals(emptySet<Int>(), server.bought(1))

        server.setCoins(50)
        val bought = call(api.buyChapter(buy))
        assertEquals(200, bought.code)
        // 50 coins less one chapter leaves 30, so a chapter costs 20.
        assertEquals(30, bought.result!!.book_balance)
        assertEquals(server.chapterText(1, 4), call(api.getChapterInfo(chapter)).rows.content)
        assertEquals("4", call(api.getBookInfo(1)).result!!.user_book_chapter_list!!.chapter_sets)
        assertTrue(call(api.buyChapter(buy + ("asset_type" to "2"))).code != 200) // 2 chapters x 20 > 30
    }

    @Test
    fun giftCodeConvertsOnceAndOnlyWhenRegistered() {
        val server = TestServer.start()
        assertTrue(call(api.convertGiftCode("HELLO")).code != 200)
        server.registerGiftCode("HELLO", 88)
        val first = call(api.convertGiftCode("HELLO"))
        assertEquals(200, first.code)
        assertEquals(88, first.result!!.coin)
        // A second conversion of the same code fails, and the balance stays at the 88 from the
        // first.
        assertTrue(call(api.convertGiftCode("HELLO")).code != 200)
        assertEquals(88, call(api.getMineInfo()).result!!.book_balance)
    }
}
