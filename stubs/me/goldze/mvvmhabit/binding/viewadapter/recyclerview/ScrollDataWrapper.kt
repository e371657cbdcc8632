// Stands in for mvvmhabit's recycler-view scroll data (not served): what a bound list reports when it
// scrolls; atTop = the list is at its top.
package me.goldze.mvvmhabit.binding.viewadapter.recyclerview

class ScrollDataWrapper(@JvmField val atTop: Boolean)
