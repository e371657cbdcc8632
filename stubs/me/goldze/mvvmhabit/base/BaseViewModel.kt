// Stands in for mvvmhabit's BaseViewModel (not served): showDialog / dismissDialog show and hide loading,
// finish finishes the screen, startActivity opens one; BaseActivity follows these events.
package me.goldze.mvvmhabit.base

import android.arch.lifecycle.ViewModel
import android.os.Bundle
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent

open class BaseViewModel<M> : ViewModel() {
    val loading = SingleLiveEvent<Boolean>()
    val start = SingleLiveEvent<Pair<Class<*>, Bundle?>>()
    val finish = SingleLiveEvent<Boolean>()

    fun showDialog() = loading.setValue(true)
    fun dismissDialog() = loading.setValue(false)
    fun finish() = finish.setValue(true)
    fun startActivity(clz: Class<*>, bundle: Bundle?) = start.setValue(clz to bundle)
}
