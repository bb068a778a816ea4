/*
 * Supplies a no-op default for the approve callback of the confirmation view model.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.confirmation

internal object DefaultApproveAction : () -> Unit {
    fun doNothing() {}
    override operator fun invoke() {
        doNothing()
    }
}
