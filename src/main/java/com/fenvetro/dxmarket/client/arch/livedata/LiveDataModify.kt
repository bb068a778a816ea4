@file:JvmName("LiveDataModifyExtensions")

package com.fenvetro.dxmarket.client.arch.livedata

import androidx.lifecycle.MutableLiveData

/**
 * The extension form of LiveDataModifyKt.modify for Kotlin callers; it hands on to it.
 */
fun <T> MutableLiveData<T>.modify(modifier: (T) -> Unit) =
        LiveDataModifyKt.modify(this, modifier)
