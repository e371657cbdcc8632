// Stands in for mvvmhabit's BaseViewModel (obfuscated names; not served): e/f show and hide loading,
// g finishes the screen, a(Class, Bundle) opens one; BaseActivity follows these events.
package me.goldze.mvvmhabit.base

import android.arch.lifecycle.ViewModel
import android.os.Bundle
import me.goldze.mvvmhabit.a.a.a

open class BaseViewModel<M> : ViewModel() {
    val loading = a<Boolean>()
    val start = a<Pair<Class<*>, Bundle?>>()
    val finish = a<Boolean>()

    fun e() = loading.setValue(true)
    fun f() = loading.setValue(false)
    fun g() = finish.setValue(true)
    fun a(clz: Class<*>, bundle: Bundle?) = start.setValue(clz to bundle)
}
