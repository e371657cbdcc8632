// Stands in for mvvmhabit's recycler-view scroll data (obfuscated ...viewadapter.recyclerview.b.b_2; not
// served): what a bound list reports when it scrolls; d = the list is at its top.
package me.goldze.mvvmhabit.binding.viewadapter.recyclerview.b

class b_2(@JvmField val d: Boolean)
