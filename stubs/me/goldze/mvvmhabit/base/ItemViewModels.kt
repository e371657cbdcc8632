// Stands in for mvvmhabit's ItemViewModel (f) and MultiItemViewModel (g) (obfuscated names; not served):
// a list row's view model, and one that carries its row type.
package me.goldze.mvvmhabit.base

@Suppress("UNUSED_PARAMETER")
open class f<VM : BaseViewModel<*>>(viewModel: VM)

open class g<VM : BaseViewModel<*>>(viewModel: VM) : f<VM>(viewModel) {
    private var type: Any? = null

    /** Sets the row type. */
    fun a(type: Any?) { this.type = type }
    /** The row type. */
    fun a(): Any? = type
}
