// Stands in for mvvmhabit's BaseActivity (me.goldze.mvvmhabit; not served): binds the layout to the view
// model and follows the view model's loading / start / finish events.
package me.goldze.mvvmhabit.base

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

abstract class BaseActivity<V : ViewDataBinding, VM : BaseViewModel<*>> : AppCompatActivity() {
    @JvmField protected var binding: V? = null
    @JvmField protected var viewModel: VM? = null
    private var loading: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initParam()
        val binding = DataBindingUtil.setContentView<V>(this, initContentView(savedInstanceState))
        val vm = initViewModel()
        this.binding = binding
        viewModel = vm
        binding.setVariable(initVariableId(), vm)
        vm.loading.observe(this, Observer { show ->
            loading?.dismiss()
            loading = if (show == true) ProgressDialog.show(this, null, null) else null
        })
        vm.start.observe(this, Observer { startActivity(it!!.first, it.second) })
        vm.finish.observe(this, Observer { finish() })
        initData()
        initViewObservable()
    }

    /** Layout id. */
    abstract fun initContentView(savedInstanceState: Bundle?): Int
    /** Variable id the view model binds to. */
    abstract fun initVariableId(): Int
    /** Makes the view model. */
    abstract fun initViewModel(): VM
    /** Reads parameters, before the layout. */
    open fun initParam() {}
    /** Loads data, after binding. */
    open fun initData() {}
    /** Observes the view model's events. */
    open fun initViewObservable() {}
    /** Opens a screen. */
    open fun startActivity(clz: Class<*>, bundle: Bundle?) {
        startActivity(Intent(this, clz).apply { if (bundle != null) putExtras(bundle) })
    }

    override fun onDestroy() {
        loading?.dismiss()
        super.onDestroy()
    }
}
