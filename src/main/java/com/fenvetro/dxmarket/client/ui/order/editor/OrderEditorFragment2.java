/*
 * Runs the order editor screen. It subscribes to the editor's data and shows the resulting order
 * editor responses through the parts built by the order type provider. Shared state lives in the
 * OrderEditorDataHolder from the app's data store: the order model, the waiting flag, the
 * preferred order type and the editor action. A submit goes through these steps: the menu item
 * dispatches EmptyItem, actionListener opens the confirmation dialog, approval calls
 * startOrderCheck, and the resulting data change is visited by createEventListener. That visitor
 * either shows an error or navigates to the working orders list. The dataObserver keeps the
 * loading view and the waiting flag in step with the subscription state.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.agreement2.OrderEditorResponse;
import com.fenvetro.dxmarket.agreement2.OrderEditorResponseVisitor;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.agreement2.OrderIssueDetailsTO;
import com.fenvetro.dxmarket.api.order.OrderEntryItem;
import com.fenvetro.dxmarket.client.live.OrderEditorLO;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.ui.auth.event.ScreenEvent;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.ConnectionNotifier;
import com.fenvetro.dxmarket.client.ui.generic.ContentStateController;
import com.fenvetro.dxmarket.client.ui.generic.LoadingDialog;
import com.fenvetro.dxmarket.client.ui.generic.ScreenState;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.generic.event.FragmentEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.EmptyNode;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;
import com.fenvetro.dxmarket.client.ui.notification.model.SnackbarMessage;
import com.fenvetro.dxmarket.client.ui.order.OrderStatusFilter;
import com.fenvetro.dxmarket.client.ui.order.actions.OrderSetupAction;
import com.fenvetro.dxmarket.client.ui.order.editor.confirmation.OrderConfirmationDialog;
import com.fenvetro.dxmarket.client.ui.order.editor.confirmation.OrderConfirmationViewModel;
import com.fenvetro.dxmarket.client.ui.order.editor.event.DialogItem;
import com.fenvetro.dxmarket.client.ui.order.editor.event.EmptyItem;
import com.fenvetro.dxmarket.client.ui.order.editor.event.FrameItem;
import com.fenvetro.dxmarket.client.ui.order.editor.event.ModelItem;
import com.fenvetro.dxmarket.client.ui.order.editor.status.OrderMessage;
import com.fenvetro.dxmarket.client.ui.order.editor.types.providers.view.OrderViewProvider;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.client.util.ServerMessages;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderEditorFragment2 extends DataScreen implements OrderEditorResponseVisitor, ContentStateController.VisibilityProvider {
    /**
     * Both tokens are fresh Object instances, so parts can tell them apart only by identity.
     * REFRESH_TOKEN is sent when the model cannot build an order, and UPDATE_TOKEN after the order
     * type changes.
     */
    public static final Object REFRESH_TOKEN = new Object();
    public static final Object UPDATE_TOKEN = new Object();
    /**
     * Set by startOrderCheck and dropped on each data change and in onInitialize.
     */
    private OrderSetupAction pendingOrderAction;
    private ConnectionNotifier loadingView;
    private OrderConfirmationDialog confirmationDialog;
    /**
     * While the subscription is not up to date, the waiting flag is true and the loading state is
     * shown. Becoming up to date or inactive clears both. FrameItem handling reads that flag to
     * hold back errors during loading.
     */
    private LiveObjectListener dataObserver = new LiveObjectListener() {
        @Override
        public void becomeInactive(DataSubscription sub) {
            loadingView.resolve(ScreenState.ORDER_ISSUE_LOADING);
            getApp().getDataStore().get(OrderEditorDataHolder.class).setWaiting(false);
        }

        @Override
        public void becomeNotUpToDate(DataSubscription sub) {
            loadingView.update(ScreenState.ORDER_ISSUE_LOADING);
            getApp().getDataStore().get(OrderEditorDataHolder.class).setWaiting(true);
        }

        @Override
        public void becomeUpToDate(DataSubscription sub) {
            loadingView.resolve(ScreenState.ORDER_ISSUE_LOADING);
            getApp().getDataStore().get(OrderEditorDataHolder.class).setWaiting(false);
        }

        @Override
        public void dataChanged(DataSubscription sub) {
            // The pending action is cleared before the snapshot is visited, so a response always
            // finds no action outstanding. Each response gets a new visitor from
            // createEventListener.
            clearPendingAction();
            ((OrderEditorResponse) sub.getSnapshot()).accept(createEventListener());
        }
    };
    /**
     * Assigned by refreshData. It is used by onInitialize and by the loading dialog's cancel
     * listener.
     */
    private DeferredRequestListener issueLoader;
    private OrderEditorLO preferences;
    protected ContentStateController headerController;
    /**
     * Filled lazily by getLayoutIds.
     */
    private int[] menuIds;
    /**
     * Set by onStart and onStop, and read by the update that onOrderTypeChanged posts.
     */
    private boolean stopped;
    /**
     * A true return marks the event as handled, and onEvent then skips the superclass. A false
     * return lets the superclass see the event too.
     */
    private Visitor actionListener = new DefaultEventVisitor() {
        @Override
        public boolean visit(EmptyNode node) {
            getPresenter().showState();
            return true;
        }

        @Override
        public boolean visit(FragmentEvent event) {
            // Returns false on purpose, so after the waiting flag is cleared the superclass still
            // handles the event.
            getApp().getDataStore().get(OrderEditorDataHolder.class).setWaiting(false);
            return false;
        }

        @Override
        public boolean visit(ModelItem event) {
            onOrderTypeChanged(event.getModel());
            return true;
        }

        @Override
        public boolean visit(EmptyItem event) {
            // A dialog opens only when none is showing and the model reports it can build an
            // order. Repeated submit taps therefore never stack dialogs. The onDialogClosed hook
            // runs before the new dialog is made.
            if (confirmationDialog == null && getOrderModel().getBuilder()) {
                onDialogClosed();
                confirmationDialog = new OrderConfirmationDialog();
                // Nulling the field on dismiss is what lets the next EmptyItem open a new dialog.
                confirmationDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        confirmationDialog = null;
                    }
                });
                // The identity tag added here is removed when a response brings an error or issue
                // details, or in onInitialize.
                confirmationDialog.setApproveAction(new Function0<Unit>() {
                    public Unit confirm() {
                        getApp().addIdentityTag(OrderEditorFragment2.this);
                        startOrderCheck();
                        return Unit.INSTANCE;
                    }

                    @Override
                    public Unit invoke() {
                        return confirm();
                    }
                });
                confirmationDialog.setCancelAction(new Function0<Unit>() {
                    public Unit cancel() {
                        onConfirmationCancelled();
                        return Unit.INSTANCE;
                    }

                    @Override
                    public Unit invoke() {
                        return cancel();
                    }
                });
                // The shared confirmation view model is switched to ISSUE mode before the
                // DialogItem asks for the dialog to be shown.
                getApp().getDataStore().get(OrderConfirmationViewModel.class).setMode(OrderConfirmationViewModel.Mode.ISSUE);
                getEventBus().dispatch(new DialogItem(OrderEditorFragment2.class, confirmationDialog));
            }
            return true;
        }

        @Override
        public boolean visit(FrameItem event) {
            // Errors that arrive while the editor is waiting are dropped. Otherwise any open
            // dialog is closed first. The base showErrorMessage always returns true, so a
            // FragmentEvent follows, and actionListener answers it by clearing the waiting flag.
            if (!getApp().getDataStore().get(OrderEditorDataHolder.class).isWaiting()) {
                if (confirmationDialog != null) {
                    confirmationDialog.dismiss();
                }

                if (showErrorMessage(event.getModel())) {
                    getEventBus().dispatch(new FragmentEvent(OrderEditorFragment2.this, false, false));
                }
            }

            return true;
        }
    };

    public OrderEditorFragment2(Context context) {
        super(context);
    }

    private void clearPendingAction() {
        if (pendingOrderAction != null) {
            pendingOrderAction = null;
        }
    }

    private void requestRefresh() {
        notifyParts(REFRESH_TOKEN);
    }

    // Prefers the stored order type, falls back to the first one; reports an error when no type is usable.
    private OrderEntryTypeTO pickOrderType(final ElementList orderTypes) {
        // The branch needs at least one type, and OrderMessage must build at least one message
        // from the list. Otherwise the missing-types error is dispatched as a FrameItem and
        // DEFAULT is returned.
        if (orderTypes.size() != 0 && 0 != OrderMessage.buildMessages(orderTypes, getContext(), getApp().getComponent().getMessageProvider()).size()) {
            OrderEntryTypeTO defaultType = (OrderEntryTypeTO) orderTypes.get(0);
            final OrderEntryTypeTO preferredType = getApp().getDataStore().get(OrderEditorDataHolder.class).getPreferredOrderTypeTO();

            // DEFAULT means no stored preference, and then the first type is kept. For example,
            // with types [A, B] and B preferred, the loop returns B. If the preferred type is not
            // in the list, A stays. The first match wins, and the comparison goes through the
            // overridable isSameOrderType.
            if (!OrderEntryTypeTO.DEFAULT.equals(preferredType)) {
                Iterator iterator = orderTypes.iterator();

                while (iterator.hasNext()) {
                    OrderEntryTypeTO o = (OrderEntryTypeTO) iterator.next();
                    if (OrderEditorFragment2.this.isSameOrderType(o, preferredType)) {
                        defaultType = o;
                        break;
                    }
                }
            }

            return defaultType;
        } else {
            final ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setMessage(getContext().getString(R.string.order_types_missed_message));
            getEventBus().dispatch(new FrameItem(this, errorInfo));
            return OrderEntryTypeTO.DEFAULT;
        }
    }

    /**
     * A hook run by the dialog's cancel action. It does nothing here.
     */
    protected void onConfirmationCancelled() {

    }

    /**
     * Read from the holder on every call, so a model replaced in the holder is seen at once.
     */
    protected Order getOrderModel() {
        return getApp().getDataStore().get(OrderEditorDataHolder.class).getModel();
    }

    protected ConnectionNotifier getLoadingView() {
        return loadingView;
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    public void onInitialize() {
        // Teardown steps: the dialog is dismissed allowing state loss, the keyboard is hidden, the
        // observer is detached and the loading state is resolved. The pending action and the
        // identity tag are cleared before super.onInitialize runs.
        if (confirmationDialog != null) {
            confirmationDialog.dismissAllowingStateLoss();
        }

        ((InputMethodManager) getApp().getSystemService("input_method")).hideSoftInputFromWindow(getView().getWindowToken(), 2);
        issueLoader.detachListener(dataObserver);
        loadingView.resolve(ScreenState.ORDER_ISSUE_LOADING);
        clearPendingAction();
        getApp().removeIdentityTag(this);
        super.onInitialize();
        // The model's subscription is cleared last. refreshData later puts the kept preferences
        // back on the model.
        getOrderModel().setSubscription((OrderEditorLO) null);
    }

    protected OrderTypeDescriptor getOrderTypeProvider() {
        // Each call asks the component for an editor for the current action. createParts,
        // getLayoutResId and getDataSources therefore each go through createOrderEditor again.
        return getApp().getComponent().createOrderEditor(getEditorAction());
    }

    protected EditorMode getEditorAction() {
        return getApp().getDataStore().get(OrderEditorDataHolder.class).getAction();
    }

    protected OrderEditorLO getPreferences() {
        return preferences;
    }

    protected boolean startOrderCheck() {
        // When the model can build, the setup action is kept as pending and run with dataObserver.
        // Otherwise the parts get REFRESH_TOKEN and false is returned.
        if (getOrderModel().getBuilder()) {
            (pendingOrderAction = new OrderSetupAction(getContext(), getEventBus(), dataObserver, getOrderModel())).execute();
            return true;
        } else {
            requestRefresh();
            return false;
        }
    }

    @Override
    protected int[] getLayoutIds() {
        // The superclass's ids are fetched again while the cache is null or empty.
        if ((null == menuIds) || (menuIds.length == 0)) {
            menuIds = super.getLayoutIds();
        }

        return menuIds;
    }

    protected OrderPreferencesViewHolder createPreferencesViewHolder(Context context, View view, EventListener eventBus, OrderViewProvider provider) {
        return new OrderPreferencesViewHolder(context, view, eventBus, provider);
    }

    @Override
    public void onCreateMenu(Menu menu) {
        super.onCreateMenu(menu);
        // 277 is the id of the order submit item handled in onMenuItemSelected
        menu.add(0, 277, 0, getOrderTypeProvider().getTitleResId()).setShowAsAction(2);
    }

    /**
     * Errors in responses are handled by the visitor from createEventListener, not here.
     */
    @Override
    public void visitError(ErrorInfo errorInfo) {
    }

    protected void onOrderTypeChanged(OrderEntryTypeTO orderType) {
        // changeState returns whether the state changed. Choosing the same type twice therefore
        // posts nothing.
        if (getApp().getDataStore().get(OrderEditorDataHolder.class).getModel().changeState(orderType)) {
            // The update is posted to the view handler instead of run inline, so parts are
            // notified after the current pass. It is posted only when changeState reports a
            // change, and dropped if the screen has stopped by then (it is leaving: its view may
            // be animating out, where the parts' lookups through the root view no longer find it).
            getView().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!stopped) {
                        notifyParts(UPDATE_TOKEN);
                    }
                }
            });
        }

    }

    @Override
    public void visitIssueDetails(OrderIssueDetailsTO issueDetails) {
    }

    @Override
    public void visitValidationDetails(MarketItem orderTypes) {
        // An answer of any other kind goes to handleUnknownItem, which reports that no order types
        // are available.
        if (orderTypes instanceof OrderEntryItem) {
            // The type is picked from the answer to the editor that has none yet (a new instrument);
            // the answers to the chosen type's editor keep the type that the user chose.
            if (OrderEntryTypeTO.DEFAULT.equals(getOrderModel().getStateHandler().getStatus())) {
                onOrderTypeChanged(pickOrderType(orderTypes.getAvailableOrderTypes()));
            }
        } else {
            handleUnknownItem();
        }

    }

    /**
     * A validation answer of an unknown kind offers no order types, so it is reported as such.
     */
    private void handleUnknownItem() {
        // The empty list fails the size check in pickOrderType, so the error is dispatched and the
        // returned DEFAULT is not used.
        pickOrderType(ElementList.EMPTY_LIST);
    }

    @Override
    protected void notifyParts(Object arg) {
        // The fragment visits responses itself first, so the order type is picked before the parts
        // see the same argument.
        if (arg instanceof OrderEditorResponse) {
            ((OrderEditorResponse) arg).accept(this);
        }

        super.notifyParts(arg);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 277) {
            // If the model can build, it is recalculated and EmptyItem is dispatched, which opens
            // the confirmation dialog. Otherwise the parts are only refreshed. The item counts as
            // handled in both cases.
            if (getOrderModel().getBuilder()) {
                getOrderModel().recalculate();
                getEventBus().dispatch(new EmptyItem(this));
            } else {
                requestRefresh();
            }

            return true;
        } else {
            return super.onMenuItemSelected(menuItem);
        }
    }

    /**
     * Plain equality. Subclasses can override it to change how pickOrderType matches the preferred
     * type.
     */
    protected boolean isSameOrderType(OrderEntryTypeTO existingItem, OrderEntryTypeTO newItem) {
        return existingItem.equals(newItem);
    }

    @Override
    public boolean onEvent(Event event) {
        // The superclass sees the event only when actionListener's visit returns false.
        boolean result = event.visitIssueDetails(actionListener);
        return result || super.onEvent(event);
    }

    @Override
    protected BaseViewHolder[] createParts(View layout) {
        // The provider's holders come first and the preferences holder is added last. For example,
        // three provider holders give an array of four, with the preferences holder at index 3.
        BaseViewHolder[] parts = getOrderTypeProvider().createViewHolders(getContext(), layout, this);
        parts = Arrays.copyOf(parts, parts.length + 1);
        parts[parts.length - 1] = createPreferencesViewHolder(getContext(), layout, this, getOrderTypeProvider().getViewProvider());
        return parts;
    }

    @Override
    protected int getLayoutResId() {
        return getOrderTypeProvider().getLayoutResId();
    }

    protected boolean showErrorMessage(ErrorInfo errorInfo) {
        SnackbarMessage.Builder builder;
        EventRegistry eventBus;
        // The error code must be non-null, because a switch on a String throws on null. Code 1006
        // gets a reset action that dispatches a ScreenEvent. Every other code gets a text-only
        // snackbar. The method returns true on every path.
        switch (errorInfo.getErrorCode()) {
            case "error_order_validation_code_1006":
                builder = SnackbarMessage.builder(this)
                        .text(ServerMessages.getServerMessage(getContext(), errorInfo))
                        .action(getContext().getString(R.string.reset), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getEventBus().dispatch(new ScreenEvent(OrderEditorFragment2.this));
                            }
                        });
                eventBus = getEventBus();
                break;
            default:
                builder = SnackbarMessage.builder(this)
                        .text(ServerMessages.getServerMessage(getContext(), errorInfo));
                eventBus = getEventBus();
                break;
        }

        eventBus.dispatch(builder.build());
        return true;
    }

    @Override
    public void becomeUpToDate(DataSubscription sub) {
        // the editor's data has come: its content shows in place of the loading message
        hideLoading();
    }

    @Override
    protected DataSubscription getData() {
        return getPreferences();
    }

    @Override
    protected ContentStateController getPresenter() {
        return headerController;
    }

    @Override
    public void refreshData() {
        // On the first call, the model's existing subscription is reused and the model context is
        // updated. If there is none, a default one is made and stored on the model. Later calls
        // put the kept subscription back on the model, which onInitialize cleared.
        if (null == preferences) {
            preferences = getOrderModel().getSubscription();
            if (null != preferences) {
                getOrderModel().updateContext();
            } else {
                preferences = OrderEditorLO.getDefault(getApp().getTransportRegistry());
                getOrderModel().setSubscription(preferences);
            }

        } else {
            getOrderModel().setSubscription(preferences);
        }

        super.refreshData();
        notifyParts("__UPDATE_HINT__");
        // The issue loader is obtained after the parts are notified, and it reports through
        // dataObserver and the loading view.
        issueLoader = ViewUtils.obtainOrderEditor(getApp(), getApp().getDataStore().get(OrderEditorDataHolder.class), loadingView, ScreenState.ORDER_ISSUE_LOADING, dataObserver);
    }

    @Override
    protected View createView() {
        // The header controller takes this fragment as its visibility provider, which reports
        // INVISIBLE.
        headerController = new ContentStateController(getContext(), this);
        headerController.setVisibilityProvider(this);
        View view = super.createView();
        getEventBus().addListener(this);
        // Cancelling the loading dialog detaches the issue loader. The FragmentEvent that follows
        // clears the waiting flag through actionListener.
        loadingView = new ConnectionNotifier(getContext(), getApp(), new LoadingDialog(getContext(), new LoadingDialog.CancelListener() {
            @Override
            public void onCancel() {
                issueLoader.detach();
                getEventBus().dispatch(new FragmentEvent(OrderEditorFragment2.this, false, false));
            }
        }));
        return view;
    }

    @Override
    protected List<? extends DataSubscription> getDataSources() {
        // The provider's requests come first and the preferences subscription is added last.
        List<DataSubscription> list = new ArrayList<>();
        Iterator<? extends DataSubscription> iterator = getOrderTypeProvider().createRequests(getOrderModel(), getApp().getTransportRegistry()).iterator();

        while (iterator.hasNext()) {
            DataSubscription subscription = iterator.next();
            list.add(subscription);
        }

        list.add(getPreferences());
        return list;
    }

    @Override
    public int getVisibility() {
        return View.INVISIBLE;
    }

    protected OrderEditorResponseVisitor createEventListener() {
        // Error responses show a snackbar and drop the identity tag. Issue details open the orders
        // screen filtered to working orders, choosing the stock or derivatives instrument type by
        // the current order entry status. Validation answers are handled in the fragment's own
        // visitValidationDetails through notifyParts.
        return new OrderEditorResponseVisitor() {
            @Override
            public void visitError(ErrorInfo errorInfo) {
                showErrorMessage(errorInfo);
                getApp().removeIdentityTag(OrderEditorFragment2.this);
            }

            @Override
            public void visitIssueDetails(OrderIssueDetailsTO issueDetails) {
                boolean stocks = AppUtils.isStocksOrderEntry(getOrderModel().getStateHandler().getStatus());
                Map params = new HashMap<>();
                params.put("param_order_filter", OrderStatusFilter.WORKING);
                params.put("param_order_instrument_type", stocks ? InstrumentType.STOCK : InstrumentType.DERIVATIVES);
                getApp().getNavigator().navigate("orders", params);
                getApp().removeIdentityTag(OrderEditorFragment2.this);
            }

            @Override
            public void visitValidationDetails(MarketItem orderTypes) {
            }
        };
    }

    /**
     * A hook called just before a new confirmation dialog is created. It does nothing here.
     */
    protected void onDialogClosed() {
    }
}
