/*
 * Keeps one mutable order-parameter object that the setters edit, and reports each accepted change
 * to the OrderContext through refresh or start() callbacks. Incoming market items arrive through
 * visitValidationDetails. It settles the time in force first, then the validities, then the order
 * types, and only then passes the item to the price, volume and stop sub-editors. getBuilder hands
 * out a read-only clone of the live data with the sub-editors' values written in. start and stop
 * bracket a temporary edit: start snapshots the data and clears note and items, and stop restores
 * that snapshot once.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.model.account.Account2;
import com.fenvetro.dxmarket.agreement2.BaseOrderEditorTO;
import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.agreement2.ConditionalOrderEditorParametersTO;
import com.fenvetro.dxmarket.api.order.OrderEntryItem;
import com.fenvetro.dxmarket.orderissue.Expiration;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.order.OrderContext;
import com.fenvetro.dxmarket.client.order.OrderLifecycle;
import com.fenvetro.dxmarket.client.protection.CheckedItemStore;
import com.fenvetro.dxmarket.client.protection.ProtectionController;
import com.fenvetro.dxmarket.client.protection.ToggleGroup;
import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementList;

/**
 * Holds the editable order parameters and reports every change
 * to the order context.
 */
public class BaseOrderEditor implements OrderLifecycle {

    /**
     * Live parameters changed by the setters; the object must stay a
     * ConditionalOrderEditorParametersTO because getCurrentEditor casts it.
     */
    private BaseOrderEditorTO orderData;
    /**
     * Snapshot taken by start; while it equals defaultOrderData(), stop has nothing to restore.
     */
    private BaseOrderEditorTO savedOrderData;

    protected final OrderContext listener;

    private final ProtectionController priceEditor;
    private final ToggleGroup volumeEditor;
    private final CheckedItemStore stopEditor;

    /**
     * Order types currently offered, already filtered by the time in force; setOrderType accepts
     * only members of this list.
     */
    private ElementList orderTypes = ElementList.EMPTY_LIST;
    /**
     * Validity options from the last item; every element must be an Account2, whose id is the
     * validity value.
     */
    private ElementList validities = ElementList.EMPTY_LIST;
    /**
     * Time-in-force options from the last item; changeOrderType accepts only members of this list.
     */
    private ElementList currentOrderType = ElementList.EMPTY_LIST;
    /**
     * Last accepted market item; starting at EMPTY lets the first real item differ from it and be
     * processed.
     */
    private OrderEntryItem parameters = OrderEntryItem.EMPTY;

    /**
     * createOrderData and defaultOrderData run before the listener and the three sub-editors are
     * assigned, so overrides of them must not use those fields. The amount starts at 1, and
     * getVersion reads it back.
     */
    public BaseOrderEditor(String tag, OrderContext listener) {

        if (listener == null) {
            throw new IllegalArgumentException("BaseOrderEditorParameters: listener can not be null");
        }
        orderData = createOrderData();
        orderData.setNote(tag);
        orderData.setAmount(1L);
        savedOrderData = defaultOrderData();
        this.listener = listener;
        priceEditor = new ProtectionController(listener);
        volumeEditor = new ToggleGroup(listener);
        stopEditor = new CheckedItemStore(listener);
    }

    /**
     * Linear search by Account2 id that returns the first matching position, or -1 when nothing
     * matches or the list is empty. For ids [3, 5] and value 5 it returns 1.
     */
    private int indexOfValue(ElementList items, int value) {

        int pos = 0;

        while (pos < items.size() && ((Account2) items.get(pos)).getId() != value) {
            pos++;
        }
        return pos < items.size() ? pos : -1;
    }

    private void updateOrderType(OrderEntryItem parameters) {
        // The new list is compared with the previous one before it is overwritten, so onOpen fires
        // only when the offered time-in-force options changed.
        boolean modificationRequired = !parameters.getOrderTypes().equals(currentOrderType);
        currentOrderType = parameters.getOrderTypes();
        // Keeps the current time in force if it is still offered, otherwise takes the first
        // option, otherwise Expiration.DEFAULT.
        changeOrderType((Expiration) pickValid(currentOrderType, getCurrentOrderType(), Expiration.DEFAULT));
        if (modificationRequired) {
            listener.start().onOpen(this);
        }
    }

    private ConditionalOrderEditorParametersTO getCurrentEditor() {
        return (ConditionalOrderEditorParametersTO) getOrderData();
    }

    /**
     * Returns the previous value if it is still among the options,
     * otherwise the first option, or the default when there are no options.
     */
    protected BaseEnum pickValid(ElementList options, BaseEnum previous, BaseEnum byDefault) {
        if (options.contains(previous)) {
            return previous;
        }
        if (options.size() > 0) {
            return (BaseEnum) options.get(0);
        } else {
            return byDefault;
        }
    }

    /**
     * Subclass hook that getBuilder runs on the outgoing copy; here the stop editor writes its
     * items into it.
     */
    protected void forwardOrderData(BaseOrderEditorTO target) {
        stopEditor.writeItems(target);
    }

    // TO input
    @Override
    public void visitValidationDetails(MarketItem item) {

        // A repeat of the current item is ignored, so nothing is recomputed or notified twice.
        if (parameters.equals(item)) {
            return;
        }

        // The field is set before the updates because changeOrderType passes it on to
        // updateOrderTypes. The item must be an OrderEntryItem.
        parameters = (OrderEntryItem) item;
        updateOrderType(parameters);
        updateValidities(parameters);
        // Order types are computed again here because changeOrderType rebuilds them only when the
        // time in force actually changed, and a new item can offer different types for the same
        // time in force.
        updateOrderTypes(parameters);
        // The sub-editors see the item only after the order's own parameters are settled.
        priceEditor.onStateChanged(parameters);
        volumeEditor.onUpdate(parameters);
        stopEditor.loadItems(item);
    }

    // getters
    public Expiration getCurrentOrderType() {
        // The order data must be a ConditionalOrderEditorParametersTO. A subclass overriding createOrderData
        // must keep that type or this cast throws.
        return getCurrentEditor().getTimeInForce();
    }

    public Expiration getOrderType() {
        return orderData.getOrderType();
    }

    public long getQuantity() {
        return orderData.getQuantity();
    }

    public int getValidity() {
        return orderData.getValidity();
    }

    public String getNote() {
        return orderData.getNote();
    }

    /**
     * The version is the amount field; setOrder writes this value plus one into the destination.
     */
    public long getVersion() {
        return orderData.getAmount();
    }

    protected BaseOrderEditorTO getOrderData() {
        return orderData;
    }

    /**
     * Shared empty instance that marks "nothing saved"; stop compares against it with equals.
     */
    protected BaseOrderEditorTO defaultOrderData() {
        return ConditionalOrderEditorParametersTO.EMPTY;
    }

    protected BaseOrderEditorTO createOrderData() {
        return new ConditionalOrderEditorParametersTO();
    }

    // setters
    public boolean selectValidity(int validity) {
        // There are four outcomes. An unchanged value returns true without a refresh. An offered
        // value is stored, refreshed and returns true. When no validities are known, the value is
        // stored without a refresh and false is returned. An unoffered value with a non-empty list
        // leaves the data as it is and returns false; for example, with ids [2, 4], current 2 and
        // request 3.
        boolean alreadySet = validity == orderData.getValidity();
        if (!alreadySet && indexOfValue(validities, validity) != -1) {
            orderData.setValidity(validity);
            listener.refresh();
            alreadySet = true;
        } else if (!alreadySet && validities.size() == 0) {
            orderData.setValidity(validity);
        }
        return alreadySet;
    }

    public boolean setQuantity(long value) {
        // Any quantity is accepted, so this always returns true; refresh runs only when the value
        // changes.
        boolean alreadySet = value == orderData.getQuantity();
        if (!alreadySet) {
            orderData.setQuantity(value);
            listener.refresh();
            alreadySet = true;
        }
        return alreadySet;
    }

    public boolean setOrderType(final Expiration type) {
        // The type must not be null. A type outside orderTypes is rejected and false is returned.
        boolean alreadySet = type.equals(orderData.getOrderType());
        if (!alreadySet && orderTypes.contains(type)) {
            orderData.assignOrderType(type);
            listener.refresh();
            alreadySet = true;
        }
        return alreadySet;
    }

    @Override
    public BaseOrderEditorTO getBuilder() {
        // Works on a clone, so the values written below and the read-only mark never touch the
        // live data.
        BaseOrderEditorTO orderData = (BaseOrderEditorTO) this.orderData.clone();
        // The size entered in the order's editor (its state's base value) goes out as the quantity.
        if (listener instanceof Order && ((Order) listener).getStateHandler() instanceof OrderStateBase) {
            orderData.setQuantity(((OrderStateBase) ((Order) listener).getStateHandler()).currentTime());
        }
        // The sub-editors write in this order: stop items through forwardOrderData, then the price
        // selection, then volume.
        forwardOrderData(orderData);
        priceEditor.copySelectionTo(orderData);
        volumeEditor.writeTo(orderData);
        // Marked read-only last, after every writer has run.
        orderData.markReadOnly();
        return orderData;
    }

    public void setAmount(long amount) {
        // Always refreshes, even when the amount is unchanged.
        orderData.setAmount(amount);
        listener.refresh();
    }

    // inner data
    protected void updateValidities(MarketItem item) {
        // The first validity replaces any earlier choice; an empty list keeps the current
        // validity.
        validities = item.getValidities();
        if (!validities.isEmpty()) {
            orderData.setValidity(((Account2) validities.get(0)).getId());
        }
    }

    public boolean changeOrderType(Expiration type) {
        // A time in force that is not in currentOrderType is refused with false.
        boolean alreadySet = getCurrentEditor().getTimeInForce().equals(type);
        if (!alreadySet && currentOrderType.contains(type)) {
            getCurrentEditor().setTimeInForce(type);
            // The offered order types depend on the time in force, so they are rebuilt before
            // listeners get onUpdate; refresh and recalculate then run in that order.
            updateOrderTypes(parameters);
            listener.start().onUpdate(this);
            listener.refresh();
            listener.recalculate();
            alreadySet = true;
        }
        return alreadySet;
    }

    protected void updateOrderTypes(MarketItem item) {
        ElementList newOrderTypes = computeOrderTypes(item);
        BaseOrderEditorTO orderParameters = orderData;
        // The order type is reconciled on every call, even when the list is unchanged. It stays if
        // it is offered, otherwise it falls back to the first type, otherwise to DEFAULT.
        orderParameters.assignOrderType((Expiration) pickValid(newOrderTypes, orderParameters.getOrderType(), Expiration.DEFAULT));
        // Listeners get onUpdate only when the offered list actually changed.
        if (!newOrderTypes.equals(orderTypes)) {
            orderTypes = newOrderTypes;
            listener.start().onUpdate(this);
        }
    }

    protected ElementList computeOrderTypes(MarketItem item) {
        // The item must be an OrderEntryItem; the list is filtered by the current time in force.
        OrderEntryItem entry = (OrderEntryItem) item;
        Expiration timeInForceFilter = getCurrentOrderType();
        return entry.typesFor(timeInForceFilter);
    }

    @Override
    public void setOrder(OrderLifecycle dst) {
        // The destination must be a BaseOrderEditor. Amount becomes this version plus one, e.g.
        // version 7 gives amount 8. The time in force is copied before the order type, because it
        // decides which order types the destination offers.
        BaseOrderEditor target = (BaseOrderEditor) dst;
        target.selectValidity(getValidity());
        target.changeOrderType(getCurrentOrderType());
        target.setOrderType(getOrderType());
        target.setQuantity(getQuantity());
        target.setAmount(getVersion() + 1);
    }

    @Override
    public boolean isActive() {
        // The order counts as active only when both the price editor and the stop editor agree.
        return priceEditor.canSubmit() && stopEditor.allSatisfied();
    }

    @Override
    public void start() {
        // The snapshot is taken first because the note and items are cleared right after.
        savedOrderData = (BaseOrderEditorTO) orderData.clone();
        orderData.setNote("");
        orderData.setItems(ElementList.EMPTY_LIST);
    }

    @Override
    public void stop() {
        // Restores only when start saved something. Resetting the snapshot to the default
        // afterwards makes a second stop do nothing, and cloning keeps the restored data separate
        // from the snapshot.
        if (!savedOrderData.equals(defaultOrderData())) {
            orderData = (BaseOrderEditorTO) savedOrderData.clone();
            savedOrderData = defaultOrderData();
        }
    }

    @Override
    public void cancel() {
        // Clears the note and sets validity to 0 but keeps the snapshot, so a later stop still
        // restores it.
        orderData.setNote("");
        orderData.setValidity(0);
    }

    public ProtectionController getPriceEditor() {
        return priceEditor;
    }

    public ToggleGroup getVolumeEditor() {
        return volumeEditor;
    }

    public CheckedItemStore getStopEditor() {
        return stopEditor;
    }

}
