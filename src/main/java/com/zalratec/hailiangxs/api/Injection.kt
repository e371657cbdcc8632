package com.zalratec.hailiangxs.api

import android.app.Application
import android.arch.lifecycle.ViewModelProvider

/** Supplies the factory the MVVM screens make their view models with. */
object Injection {
    @JvmStatic
    fun provideViewModelFactory(application: Application): ViewModelProvider.Factory =
        ViewModelProvider.AndroidViewModelFactory.getInstance(application)
}
