/*
 * Cancels an order in three steps that BasePresenter drives through the overridden hooks.
 * createTask gets or creates the ReportLO for the token, and createResult turns it into a
 * ReportRequest filled with the account, the order id and the CANCEL type. execute then dispatches
 * a confirmation dialog rather than sending anything, and only approval runs the OnceRunner
 * callback. The confirmation field is shared state: execute sets it and the dialog's dismiss
 * listener clears it, so dismissConfirmation acts only while a dialog is open.
 */
package com.fenvetro.dxmarket.client.ui.order.actions;

import android.content.Context;
import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.live.ReportLO;
import com.fenvetro.dxmarket.client.ui.generic.presenter.BasePresenter;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.order.OrderDetailsRepository;
import com.fenvetro.dxmarket.client.ui.order.editor.event.DialogItem;
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorFragment2;
import com.fenvetro.dxmarket.client.ui.order.editor.confirmation.OrderConfirmationDialog;
import com.fenvetro.dxmarket.client.ui.order.editor.confirmation.OrderConfirmationViewModel;
import com.fenvetro.dxmarket.model.account.Account2;
import com.fenvetro.dxmarket.model.report.ReportRequest;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.dxmarket.api.orderissue.IssueType;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;
import com.fenvetro.mobtr.request.OnceRunner;

public class OrderCancelAction extends BasePresenter {
    private final Context context;
    private final Account2 account;
    private final Order orderType;
    private final EventRegistry dispatcher;
    private final Runnable onDismissCallback;
    /**
     * Non-null only from execute until the dialog reports its dismissal.
     */
    private OrderConfirmationDialog confirmation;

    public OrderCancelAction(
            Context context,
            EventRegistry dispatcher,
            LiveObjectListener listener,
            Account2 account,
            Order orderType) {
        // Passes a null onDismissCallback, so declining or dismissing the dialog then runs nothing
        // extra.
        this(context, dispatcher, listener, account, orderType, null);
    }

    public OrderCancelAction(
            Context context,
            EventRegistry dispatcher,
            LiveObjectListener listener,
            Account2 account,
            Order orderType,
            Runnable onDismissCallback) {
        super(context, dispatcher, listener);
        this.account = account;
        this.orderType = orderType;
        this.dispatcher = dispatcher;
        this.context = context;
        this.onDismissCallback = onDismissCallback;
    }

    @Override
    protected DataSubscription createTask(String token, DataRegistry registry) {
        return createOrderRequest(token, registry);
    }

    @Override
    protected ChangeRequest createResult(DataSubscription result) {
        return buildRequest(result);
    }

    @Override
    protected void execute(ChangeRequest result, final OnceRunner callback) {
        // Publishes this order's id to the shared OrderDetailsRepository before the dialog is
        // dispatched.
        getApplication().getDataStore().get(OrderDetailsRepository.class).setOrderId(orderType.getOrderId());
        confirmation = new OrderConfirmationDialog();
        confirmation.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dropping the reference makes a later dismissConfirmation a no-op instead of
                // dismissing a dialog that is already closed.
                confirmation = null;
            }
        });

        confirmation.setApproveAction(new Function0() {
            @Override
            public Unit invoke() {
                // Approval is the only path that runs the callback, so nothing proceeds if the
                // user declines.
                callback.run();
                return Unit.INSTANCE;
            }
        });
        confirmation.setCancelAction(new Function0() {
            @Override
            public Unit invoke() {
                // The optional callback may be null when the five-argument constructor was used.
                if (onDismissCallback != null) {
                    onDismissCallback.run();
                }
                return Unit.INSTANCE;
            }
        });
        // The shared view model is switched to CANCEL mode before the dialog is handed over.
        getApplication().getDataStore().get(OrderConfirmationViewModel.class)
                .setMode(OrderConfirmationViewModel.Mode.CANCEL);
        // The dialog is not shown here; it is dispatched as a DialogItem addressed to
        // OrderEditorFragment2.
        dispatcher.dispatch(new DialogItem(OrderEditorFragment2.class, confirmation));
    }

    protected ReportRequest buildRequest(DataSubscription result) {
        // The cast needs the subscription to be the ReportLO that createOrderRequest returns; any
        // other type throws ClassCastException.
        ReportRequest changeRequest = ((ReportLO) result).getReportRequest();
        changeRequest.setAccount(account);
        changeRequest.setOrderId(orderType.getOrderId());
        changeRequest.setType(IssueType.CANCEL);
        return changeRequest;
    }

    protected ReportLO createOrderRequest(String token, DataRegistry registry) {
        return ReportLO.getOrCreate(registry, token);
    }

    public void dismissConfirmation() {
        if (confirmation != null) {
            // Dismisses even if the host's state has already been saved.
            confirmation.dismissAllowingStateLoss();
            // Runs here as well as on the dialog's cancel action, but only when a dialog was open.
            if (onDismissCallback != null) {
                onDismissCallback.run();
            }
        }
    }

    protected Context getContext() {
        return context;
    }

    protected DXMarketApplication getApplication() {
        // Requires the application context to be a DXMarketApplication.
        return (DXMarketApplication) context.getApplicationContext();
    }
}
