// Stands in for mvvmhabit's binding commands (me.goldze.mvvmhabit.binding.command; not served): what a
// bound view runs on its event, with or without a parameter.
package me.goldze.mvvmhabit.binding.command

fun interface BindingAction {
    fun call()
}

fun interface BindingConsumer<T> {
    fun call(t: T)
}

class BindingCommand<T> private constructor(private val action: BindingAction?, private val consumer: BindingConsumer<T>?) {
    constructor(execute: BindingAction) : this(execute, null)
    constructor(execute: BindingConsumer<T>) : this(null, execute)

    fun execute() {
        action?.call()
    }

    fun execute(parameter: T) {
        consumer?.call(parameter)
    }
}
