/*
 * Base of the app's screens. onCreate first starts the app-wide start-up load and then runs the
 * subclass hooks. Registration on EventBus comes after initStatusBar and before configViews, so
 * events posted while views or data are set up can reach this screen. One progress dialog is built
 * lazily, shared by showLoading and hideLoading, and dismissed on destroy.
 */
package com.zalratec.hailiangxs

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ProgressBar
import com.zalratec.hailiangxs.utils.PermissionHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Screen base: onCreate sets getLayoutId()'s layout, then initStatusBar, configViews and initDatas.
 * Screens with @Subscribe methods are registered on EventBus while they live.
 */
abstract class BaseActivity : AppCompatActivity() {
    private var loading: Dialog? = null
    private val subscribes by lazy { javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) } }

    /** The page's title bar (id title_bar in its layout). */
    val mTitleView: com.zalratec.hailiangxs.commonViews.TitleView get() = findViewById(R.id.title_bar)

    abstract fun getLayoutId(): Int

    abstract fun configViews()

    abstract fun initDatas()

    abstract fun getPageName(): String

    open fun initStatusBar() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout, so every new screen asks for the start-up settings; loadSysInit
        // returns at once while a load is running or after one succeeded.
        XsApp.getInstance().loadSysInit()
        setContentView(getLayoutId())
        initStatusBar()
        if (subscribes) EventBus.getDefault().register(this)
        configViews()
        initDatas()
    }

    override fun onDestroy() {
        // Closes the dialog while the window still exists.
        hideLoading()
        if (subscribes) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun showLoading(cancelable: Boolean = true) {
        // Built on the first call and reused; later calls only change whether it can be cancelled.
        if (loading == null) loading = Dialog(this).apply { setContentView(ProgressBar(context)) }
        loading?.setCancelable(cancelable)
        // A finishing screen never shows the dialog, since its window may already be leaving.
        if (!isFinishing) loading?.show()
    }

    fun hideLoading() {
        loading?.dismiss()
    }

    fun showViews(vararg views: View) = views.forEach { it.visibility = View.VISIBLE }

    fun hideViews(vararg views: View) = views.forEach { it.visibility = View.GONE }

    fun isVisible(view: View) = view.visibility == View.VISIBLE

    fun trackEvent(event: String, label: String) = XsApp.getInstance().onEvent(event, label)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code reaches PermissionHelper; the permissions and grant results stop
        // at the framework call.
        PermissionHelper.onResult(requestCode)
    }
}
