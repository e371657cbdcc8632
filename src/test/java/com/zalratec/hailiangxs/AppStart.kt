package com.zalratec.hailiangxs

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app's start (README): Robolectric is the Android host. Starts the content server, launches the
 * manifest's launcher activity as Android would, runs the main looper through each screen and follows
 * every activity it starts, printing the showing activity and its visible texts.
 * -Dstart.clicks=a,b clicks the view showing text a (then b, ...) when a screen starts nothing by itself;
 * -Dstart.runs=N starts the app N times in a row (saved settings kept).
 * Not part of the test run: surefire excludes it; README runs it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    private val clicks = System.getProperty("start.clicks", "").split(',').filter { it.isNotBlank() }.toMutableList()

    @Test
    fun start() {
        TestServer.start()
        val app = RuntimeEnvironment.getApplication()
        // the user allows every permission the app asks for
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        repeat(System.getProperty("start.runs", "1").toInt()) { run ->
            println("=== start ${run + 1}")
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var steps = 0
            while (intent != null && steps++ < 12) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(cls, intent).setup().get()
                intent = follow(activity)
            }
        }
    }

    /** Runs the looper on [activity] until it starts another activity (returned) or settles. */
    private fun follow(activity: Activity): Intent? {
        while (true) {
            repeat(80) {
                Thread.sleep(25)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            }
            println("--- ${activity.javaClass.simpleName}${if (activity.isFinishing) " (finished)" else ""}")
            println(texts(activity.window.decorView).joinToString(" | "))
            shadowOf(activity).nextStartedActivity?.let { return it }
            val word = clicks.removeFirstOrNull() ?: return null
            val view = find(activity.window.decorView, word) ?: return null.also { println("no view shows \"$word\"") }
            println("click \"$word\"")
            view.performClick()
        }
    }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }

    private fun find(v: View, word: String): View? = when {
        v is TextView && v.text.toString() == word && v.isShown -> generateSequence(v as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), word) }
        else -> null
    }
}
