/*
 * Shows a confirmation dialog for an order whose content comes from an OrderConfirmationViewModel
 * created in onCreate. The view model's approve and cancel callbacks run the host-supplied
 * approveAction or cancelAction and then dismiss the dialog, after which any dismissListener is
 * told. In ISSUE mode the custom title names the order side and takes the theme's buy or sell
 * colour; otherwise a generic title is used.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.confirmation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenvetro.dxmarket.res.R
import com.fenvetro.dxmarket.client.arch.ScreenDialogFragment
import com.fenvetro.dxmarket.client.arch.factory.FactoryRegistry
import com.fenvetro.dxmarket.client.util.ThemeResources

class OrderConfirmationDialog : ScreenDialogFragment() {

    lateinit private var viewModel: OrderConfirmationViewModel

    /**
     * Host-set callbacks; the default lambdas do nothing, so approving or cancelling without them
     * only dismisses the dialog.
     */
    public var dismissListener: DialogInterface.OnDismissListener? = null
    public var approveAction: () -> Unit = {}
    public var cancelAction: () -> Unit = {}

    private fun titleFor(side: OrderConfirmationInfo.OrderSide) =
        getString(if (side == OrderConfirmationInfo.OrderSide.BUY) R.string.order_confirmation_buy_title else R.string.order_confirmation_sell_title)

    private fun colorFor(side: OrderConfirmationInfo.OrderSide) =
        ThemeResources.getColorAttr(context,
                                    if (side == OrderConfirmationInfo.OrderSide.BUY) R.attr.buyColor else R.attr.sellColor)

    override fun getLayoutRes(landscape: Boolean) = R.layout.order_confirmation_dialog

    public override fun configureDialog(builder: AlertDialog.Builder) {
        // Reads viewModel, so it depends on onCreate having run first, because the lateinit field
        // throws if read earlier. The title is inflated against a throwaway FrameLayout only for
        // layout params and is not attached to it.
        val title = LayoutInflater.from(context).inflate(R.layout.dialog_title,
                                                         FrameLayout(context!!),
                                                         false) as TextView

            if (viewModel.mode == OrderConfirmationViewModel.Mode.ISSUE) {
                // ISSUE mode expects description to hold a non-null OrderConfirmationInfo; the !!
                // and the cast throw otherwise.
                title.text = titleFor((viewModel.description.value!! as OrderConfirmationInfo).side)
                title.setTextColor(colorFor((viewModel.description.value!! as OrderConfirmationInfo).side))
            } else {
                title.text = getString(R.string.order_confirmation_title)
            }
            builder.setCustomTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = FactoryRegistry.createViewModel(this, OrderConfirmationDialog::class.java.canonicalName!!, isLandscape()) as OrderConfirmationViewModel
        viewModel.refresh()

        // Each callback runs the host action first and dismisses afterwards, so the host learns of
        // the approval or cancellation before dismissListener fires.
        viewModel.onCancelListener = {
            cancelAction()
            dismiss()
        }
        viewModel.onApproveListener = {
            approveAction()
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // Stops a tap outside the dialog from cancelling it.
            it.setCanceledOnTouchOutside(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    public override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        dismissListener?.onDismiss(dialog)
    }
}
