package com.zalratec.hailiangxs.page.read.view.readview

import android.content.Context
import com.zalratec.hailiangxs.bean.BookBean
import com.zalratec.hailiangxs.page.read.ReadActivityListener

/** 无动画: the page changes at once. */
class OriginReadView(context: Context, book: BookBean, listener: ReadActivityListener) : BaseReadView(context, book, listener)
