@file:JvmName("LiveDataModifyExtensions")

package com.fenvetro.dxmarket.client.arch.livedata

import androidx.lifecycle.MutableLiveData
import c.f.a.b_2
import c.s

/**
 * The extension form of LiveDataModifyKt.modify for Kotlin callers; it hands on to it.
 */
fun <T> MutableLiveData<T>.modify(modifier: (T) -> Unit) =
        LiveDataModifyKt.modify(this, b_2<T, s> { value -> modifier(value); s.a })
