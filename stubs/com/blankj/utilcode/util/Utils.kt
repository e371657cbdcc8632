// Stands in for com.blankj:utilcode's Utils: init(app) keeps the app and tracks the started activities.
package com.blankj.utilcode.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

object Utils : Application.ActivityLifecycleCallbacks {
    lateinit var app: Application
    val activities = ArrayList<Activity>()
    var started = 0

    @JvmStatic
    fun init(app: Application) {
        this.app = app
        activities.clear()
        started = 0
        // Each call registers the callbacks again, so a repeated init counts twice; utilcode's
        // init ignores the same Application given twice.
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(a: Activity, b: Bundle?) { activities.add(a) }
    override fun onActivityStarted(a: Activity) { started++ }
    override fun onActivityResumed(a: Activity) { activities.remove(a); activities.add(a) }
    override fun onActivityPaused(a: Activity) {}
    override fun onActivityStopped(a: Activity) { started-- }
    override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
    override fun onActivityDestroyed(a: Activity) { activities.remove(a) }
}
