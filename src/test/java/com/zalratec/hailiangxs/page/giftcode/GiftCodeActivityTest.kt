/*
 * Robolectric test of the gift code screen: a blank code gives a toast without a request dialog,
 * an unknown code gives a toast and clears the field, and a code registered on the server credits
 * 50 coins once and posts one RefreshCoinEvent, while a second use is refused. The test instance
 * subscribes itself to EventBus so refreshes counts the events. It ends by checking the link to
 * the gift code web page and the back button.
 */
package com.zalratec.hailiangxs.page.giftcode

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.TestServer
import com.zalratec.hailiangxs.bean.RefreshCoinEvent
import com.zalratec.hailiangxs.manager.ReadConfig
import com.zalratec.hailiangxs.page.website.WebsiteActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GiftCodeActivityTest {
    /**
     * Counts RefreshCoinEvent deliveries while registered; the test uses it as the sign that a
     * conversion completed.
     */
    private var refreshes = 0

    /**
     * Annotated so EventBus delivers to this test instance between register and unregister.
     */
    @Subscribe
    fun onRefresh(e: RefreshCoinEvent) { refreshes++ }

    @Test
    fun convertsOnlyRegisteredCodesOnce() {
        val server = TestServer.start()
        // Registered before the activity exists, so no event can be posted before the
        // subscription.
        EventBus.getDefault().register(this)
        val a = Robolectric.buildActivity(GiftCodeActivity::class.java).setup().get()
        val field = a.findViewById<EditText>(R.id.mSearchTv)
        fun convert(code: String) {
            field.setText(code)
            a.findViewById<View>(R.id.tvConvert).performClick()
        }

        // A code of only spaces counts as empty: toast, and no request dialog is ever created.
        convert("  ")
        assertEquals("请输入礼包码", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        convert("NOPE")
        TestServer.idleUntil { ShadowToast.getTextOfLatestToast() == "礼包码无效" }
        // The latest dialog is the loading dialog of the rejected request, which must have closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("", field.text.toString())

        server.registerGiftCode("GIFT50", 50)
        convert("GIFT50")
        // The single refresh event is the signal that the conversion finished, before the message
        // and balance are checked.
        TestServer.idleUntil { refreshes == 1 }
        assertEquals("获得 50 书币，已存入账户", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)
        assertEquals(50, server.coins())
        TestServer.idleUntil { ReadConfig.getCoinBalance() == 50 } // the app reloaded its user
        // The same code again must be refused, and the count staying at 1 shows no second credit
        // was announced.
        convert("GIFT50")
        TestServer.idleUntil { ShadowToast.getTextOfLatestToast() == "礼包码已使用" }
        assertEquals(1, refreshes)
        // Unregistering here keeps later tests from delivering events to this instance.
        EventBus.getDefault().unregister(this)

        a.findViewById<View>(R.id.ivCodeLink).performClick()
        val web = shadowOf(a).nextStartedActivity
        assertEquals(WebsiteActivity::class.java.name, web.component!!.className)
        // The link points at the local test server's page/gift_code path.
        assertEquals("http://127.0.0.1:18080/page/gift_code", web.getStringExtra("url"))
        assertEquals("天天领积分", web.getStringExtra("title"))
        a.findViewById<View>(R.id.tv_title_view_left).performClick()
        assertTrue(a.isFinishing)
    }
}
