package com.zalratec.hailiangxs.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

/** Asks for the runtime permissions the app needs; the callback runs once the user has answered (granted or not). */
object PermissionHelper {
    private const val REQUEST_CODE = 1001
    private val PERMISSIONS = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private var pending: (() -> Unit)? = null

    fun requestPermissions(activity: Activity, onDone: () -> Unit) {
        val missing = PERMISSIONS.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) return onDone()
        pending = onDone
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
    }

    /** Called by BaseActivity.onRequestPermissionsResult. */
    fun onResult(requestCode: Int) {
        if (requestCode != REQUEST_CODE) return
        val callback = pending
        pending = null
        callback?.invoke()
    }
}
