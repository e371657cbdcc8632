package com.zalratec.hailiangxs.databinding

import android.databinding.DataBindingComponent
import android.databinding.Observable
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.View
import me.goldze.mvvmhabit.binding.command.BindingCommand
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters
import me.tatarka.bindingcollectionadapter2.ItemBinding

/**
 * Base of the bindings written by hand in the shape the data-binding compiler gives (it cannot run
 * here): setVariable(viewModel) wires the view model's observables, commands and lists to the views,
 * and a later setVariable (a recycled row) drops the previous wiring.
 */
abstract class AppBinding(root: View) : ViewDataBinding(null as DataBindingComponent?, root, 0) {
    private val unbinds = ArrayList<() -> Unit>()

    init {
        setRootTag(root)
    }

    protected abstract fun bindTo(viewModel: Any)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != VIEW_MODEL) return false
        unbinds.forEach { it() }
        unbinds.clear()
        if (value != null) bindTo(value)
        return true
    }

    /** Runs [block] when this binding's wiring is dropped. */
    protected fun onUnbind(block: () -> Unit) {
        unbinds += block
    }

    /** Runs [apply] now and whenever [field] changes. */
    protected fun <O : Observable> watch(field: O, apply: (O) -> Unit) {
        val callback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) = apply(field)
        }
        field.addOnPropertyChangedCallback(callback)
        onUnbind { field.removeOnPropertyChangedCallback(callback) }
        apply(field)
    }

    protected fun View?.click(command: BindingCommand<*>) = this?.setOnClickListener { command.execute() }

    protected fun <T> RecyclerView.items(items: List<T>, itemBinding: ItemBinding<T>) =
        BindingRecyclerViewAdapters.setAdapter(this, itemBinding, items, null, null, null)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false

    companion object {
        /** BR.viewModel: the variable id the screens and item bindings use. */
        const val VIEW_MODEL = 2
    }
}
