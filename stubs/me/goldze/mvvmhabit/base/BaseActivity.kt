// Stands in for mvvmhabit's BaseActivity (me.goldze.mvvmhabit, obfuscated names; not served): binds the
// layout to the view model and follows the view model's loading / start / finish events.
package me.goldze.mvvmhabit.base

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

abstract class BaseActivity<V : ViewDataBinding, VM : BaseViewModel<*>> : AppCompatActivity() {
    /** The layout's binding. */
    @JvmField protected var b: V? = null
    /** The view model. */
    @JvmField protected var c: VM? = null
    private var loading: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        a()
        val binding = DataBindingUtil.setContentView<V>(this, a(savedInstanceState))
        val vm = f()
        b = binding
        c = vm
        binding.setVariable(b(), vm)
        vm.loading.observe(this, Observer { show ->
            loading?.dismiss()
            loading = if (show == true) ProgressDialog.show(this, null, null) else null
        })
        vm.start.observe(this, Observer { a(it!!.first, it.second) })
        vm.finish.observe(this, Observer { finish() })
        d()
        e()
    }

    /** Layout id. */
    abstract fun a(savedInstanceState: Bundle?): Int
    /** Variable id the view model binds to. */
    abstract fun b(): Int
    /** Makes the view model. */
    abstract fun f(): VM
    /** Reads parameters, before the layout. */
    open fun a() {}
    /** Loads data, after binding. */
    open fun d() {}
    /** Observes the view model's events. */
    open fun e() {}
    /** Opens a screen. */
    open fun a(clz: Class<*>, bundle: Bundle?) {
        startActivity(Intent(this, clz).apply { if (bundle != null) putExtras(bundle) })
    }

    override fun onDestroy() {
        loading?.dismiss()
        super.onDestroy()
    }
}
