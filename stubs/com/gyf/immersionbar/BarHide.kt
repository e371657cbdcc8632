// Stands in for com.gyf.immersionbar.BarHide (the served ImmersionBar needs AndroidX).
package com.gyf.immersionbar

enum class BarHide { FLAG_HIDE_NAVIGATION_BAR }
