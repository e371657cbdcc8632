/*
 * Covers the splash screen's exits: on first run it counts down to the preferences page, with
 * saved preferences it loads the ad, config and user before the main page, the skip button jumps
 * at once, and a plain-text share does not change the start. setUp gives the server user 40 coins
 * and grants both runtime permissions, so no permission request holds up the flow. nextStarted
 * advances the main looper's clock in steps and also sleeps the real thread, so server replies can
 * arrive between steps. It returns as soon as the splash starts something.
 */
package com.zalratec.hailiangxs.page.splash

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.TestServer
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.manager.ReadConfig
import com.zalratec.hailiangxs.manager.ReadPrefs
import com.zalratec.hailiangxs.manager.UserManager
import com.zalratec.hailiangxs.page.main.MainActivity
import com.zalratec.hailiangxs.page.userPrefs.UserPrefsActivity
import com.zalratec.hailiangxs.utils.AdConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Before
    fun setUp() {
        // The 40 coins come back as the local balance once the saved-preferences test logs in.
        TestServer.start().setCoins(40)
        // the user allows the permissions the splash asks for
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Runs the main looper (clock and network) until [activity] starts another activity; returns its class name. */
    private fun nextStarted(activity: Activity): String {
        // 200 rounds give 10 s of looper time (200 × 50 ms) and about 2 s of real sleep before the
        // test fails.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // repeat is inline, so this return leaves nextStarted itself with the started class
            // name.
            shadowOf(activity).nextStartedActivity?.let { return it.component!!.className }
            // idleFor moves only the looper's clock; the real sleep lets work off the main looper
            // deliver its results.
            Thread.sleep(10)
        }
        throw AssertionError("nothing started")
    }

    @Test
    fun firstStartCountsDownToPrefsPageThenMainPage() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // After 500 ms the countdown is showing and nothing has started yet, so the jump waits for
        // the countdown to run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.VISIBLE, splash.findViewById<SkipView>(R.id.view_skip).visibility)
        assertNull(shadowOf(splash).nextStartedActivity)
        // With no saved preferences the countdown ends on the preferences page, not the main page.
        assertEquals(UserPrefsActivity::class.java.name, nextStarted(splash))

        // The preferences page is built on its own; choosing the female option saves preferences
        // and goes straight to the main page.
        val prefs = Robolectric.buildActivity(UserPrefsActivity::class.java).setup().get()
        prefs.findViewById<View>(R.id.tv_prefs_female).performClick()
        assertTrue(ReadPrefs.hasUserPrefs())
        assertEquals(MainActivity::class.java.name, shadowOf(prefs).nextStartedActivity.component!!.className)
    }

    @Test
    fun savedPrefsLoadsSplashAdThenOpensMainPage() {
        // Saving preferences first turns the splash's target into the main page.
        ReadPrefs.saveUserPrefs(1)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextStarted(splash))
        assertNotNull(XsApp.getInstance().adInfo)
        // The value 1 can only come from the server's sys-init config, so this shows that call was
        // made before the jump.
        assertEquals("1", AdConfig.getConfig(R.string.fenlei_mode)) // sys-init config loaded too
        assertTrue(UserManager.isLogin()) // and the user, with the server's balance
        assertEquals(40, ReadConfig.getCoinBalance())
        // the splash slot (pos_1) was asked for and answered "no ad"
        assertTrue(ShadowLog.getLogsForTag("XsApp").any { it.msg.contains("pos=1 ") && it.msg.contains("status=0") })
    }

    @Test
    fun skipJumpsAtOnce() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // 100 ms is long enough for the skip view to be clickable and well short of the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        splash.findViewById<SkipView>(R.id.view_skip).performClick()
        // The skip click starts the next page synchronously, without further looper time, and
        // finishes the splash.
        assertEquals(UserPrefsActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun sharedPlainTextWithoutDataStartsAsUsual() {
        // The share carries text but no data uri.
        val share = Intent(Intent.ACTION_SEND).setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
            .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "一段分享的文字")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, share).setup().get()
        // No preferences are saved in this test, so the share still ends on the preferences page
        // like a plain start.
        assertEquals(UserPrefsActivity::class.java.name, nextStarted(splash))
    }
}
