package com.fenvetro.dxmarket.client.ui.generic.state

import com.fenvetro.dxmarket.model.ErrorInfo

/**
 * What a screen part shows while its data loads: nothing yet (progress), the data, or an error
 * with an optional retry.
 */
sealed class UiUpdateState<out T>

object EmptyUpdate : UiUpdateState<Nothing>()

class DataUpdate<T>(val data: T) : UiUpdateState<T>()

class ErrorUpdate @JvmOverloads constructor(val error: ErrorInfo, val retryAction: Runnable? = null) : UiUpdateState<Nothing>()
