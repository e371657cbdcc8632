// Stands in for mvvmhabit's ItemViewModel and MultiItemViewModel (not served): a list row's view model,
// and one that carries its row type.
package me.goldze.mvvmhabit.base

@Suppress("UNUSED_PARAMETER")
open class ItemViewModel<VM : BaseViewModel<*>>(viewModel: VM)

open class MultiItemViewModel<VM : BaseViewModel<*>>(viewModel: VM) : ItemViewModel<VM>(viewModel) {
    private var type: Any? = null

    fun multiItemType(type: Any?) { this.type = type }

    fun getItemType(): Any? = type
}
