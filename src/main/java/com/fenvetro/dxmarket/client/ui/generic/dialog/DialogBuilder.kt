package com.fenvetro.dxmarket.client.ui.generic.dialog

/**
 * Builds a MessageDialogFragment: the block runs on the new fragment and sets its texts, buttons
 * and callbacks before it is shown.
 */
object DialogBuilder {
    fun build(block: MessageDialogFragment.() -> Unit): MessageDialogFragment =
        MessageDialogFragment().apply(block)
}
