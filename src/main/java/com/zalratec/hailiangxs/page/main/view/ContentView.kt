package com.zalratec.hailiangxs.page.main.view

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

/** A page body built in code: the page attaches it and calls initView() to fill it. */
abstract class ContentView(context: Context) : FrameLayout(context) {

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    abstract fun initView()
}
