/*
 * Supplies a no-op default for the cancel callback of the confirmation view model.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.confirmation

internal object DefaultCancelAction : () -> Unit {
    fun doNothing() {}
    override operator fun invoke() {
        doNothing()
    }
}
