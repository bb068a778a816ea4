/*
 * Holds the editable state of one order and runs its validation round trip over a live
 * subscription. Edits reach the server through updateContext (validate) or deactivate (create),
 * each built from params, the state handler's display and the lifecycle's builder. Answers arrive
 * in dataChanged, which dispatches the snapshot back through the visit methods.
 * visitValidationDetails stores the result, passes it on and, while pending, resets the handler
 * and notifies the listener once. The factory builds the lifecycle, the default listener and
 * replacement handlers; without a subscription the request methods return early.
 */
package com.fenvetro.dxmarket.client.order;

import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.model.agreement2.OrderEditorContext;
import com.fenvetro.dxmarket.agreement2.OrderEditorRequest;
import com.fenvetro.dxmarket.agreement2.OrderEditorResponse;
import com.fenvetro.dxmarket.agreement2.OrderEditorResponseVisitor;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.agreement2.OrderIssueDetailsTO;
import com.fenvetro.dxmarket.client.live.OrderEditorLO;
import com.fenvetro.dxmarket.client.numeric.MarketOrderEditor;
import com.fenvetro.dxmarket.client.numeric.format.ExtendedOperatorSymbols;
import com.fenvetro.dxmarket.client.order.condition.listener.OrderListener;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class Order implements OrderEditorResponseVisitor, OrderContext, LiveObjectListener {

    private OrderEditorLO subscription;
    private boolean active;
    /**
     * True from construction, so the first validation result resets the handler and notifies the
     * listener; updateContext and invalidate set it again.
     */
    private boolean pending = true;
    private MarketItem status = MarketItem.DEFAULT;

    private final OrderFactory orderFactory;
    private OrderLifecycle order;
    private OrderListener context;
    private final OrderEditorContext params;
    private final ExtendedOperatorSymbols stringProvider;
    private OrderHandler stateHandler;

    /**
     * A null factory throws first, but createOrder receives this before params and provider are
     * checked, so the lifecycle is built while those fields are still unset. The handler starts as
     * a MarketOrderEditor.
     */
    public Order(OrderFactory orderFactory, OrderEditorContext params, String order, ExtendedOperatorSymbols provider) {
        if (orderFactory == null) {
            throw new IllegalStateException("Order factory can't be null");
        }
        this.orderFactory = orderFactory;
        this.order = orderFactory.createOrder(order, this);
        this.context = orderFactory.getFactoryContext();
        if (params != null) {
            this.params = params;
        } else {
            throw new IllegalStateException("Context can't be null");
        }
        if (provider != null) {
            this.stringProvider = provider;
        } else {
            throw new IllegalStateException("String provider can't be null");
        }

        this.stateHandler = new MarketOrderEditor(this);

    }

    /**
     * Notifies the listener on every call, even when the flag keeps its value.
     */
    private void setActive(boolean active) {
        this.active = active;
        context.onOpen(this);
    }

    @Override
    public ExtendedOperatorSymbols isActive() {
        return stringProvider;
    }

    @Override
    public void visitError(ErrorInfo message) {
        // Goes to the current listener, which is the factory default while none is set.
        OrderListener listener = start();
        listener.onOpen(message);
    }

    @Override
    public void visitIssueDetails(OrderIssueDetailsTO message) {
    }

    @Override
    public void visitValidationDetails(MarketItem message) {
        status = message;
        // While the handler's status equals OrderEntryTypeTO.DEFAULT, the result is stored but
        // neither lifecycle nor handler sees it.
        if (!OrderEntryTypeTO.DEFAULT.equals(stateHandler.getStatus())) {
            order.visitValidationDetails(message);
            stateHandler.setStatus(message);
            if (pending) {
                getStateHandler().reset();
                start().onUpdate(this);
                pending = false;
            }
        }
    }

    /**
     * When replacing, the updateContext after removing prev still reads this.subscription, which
     * is prev at that point, so that request goes to the old subscription; the new one then gets
     * its own. Passing null only detaches.
     */
    public void setSubscription(OrderEditorLO subscription) {
        OrderEditorLO prev = this.subscription;
        if (prev != null) {
            prev.removeObserver(this);
            order.start();
            updateContext();
        }
        this.subscription = subscription;
        if (this.subscription != null) {
            order.stop();
            subscription.addObserver(this);
            updateContext();
        }
    }

    /**
     * Null restores the factory's default listener, so context is never null after this.
     */
    public void setContext(OrderListener context) {
        this.context = context;
        if (this.context == null) {
            this.context = orderFactory.getFactoryContext();
        }
    }

    /**
     * Returns false when the type equals the current status; otherwise the factory builds a
     * handler from the old one and a validation request follows.
     */
    public boolean changeState(OrderEntryTypeTO type) {
        if (stateHandler.getStatus().equals(type)) {
            return false;
        }
        stateHandler = orderFactory.createState(this, type, stateHandler);
        updateContext();
        return true;
    }

    /**
     * Compares with the note of the lifecycle's builder. On change the handler becomes a fresh
     * MarketOrderEditor, the old lifecycle receives the new one through setOrder, and a validation
     * request follows.
     */
    public boolean changeOrder(String name) {
        if (order.getBuilder().getNote().equals(name)) {
            return false;
        }
        stateHandler = new MarketOrderEditor(this);
        OrderLifecycle dummy = stop().createOrder(name, this);
        order.setOrder(dummy);
        order = dummy;
        updateContext();
        return true;
    }

    /**
     * True only with a subscription set, its data up to date, and the last recalculate having
     * found the order active.
     */
    public boolean getBuilder() {
        return subscription != null && subscription.isUpToDate() && active;
    }

    @Override
    public void becomeInactive(DataSubscription subscription) {
    }

    @Override
    public void becomeNotUpToDate(DataSubscription subscription) {
    }

    @Override
    public void becomeUpToDate(DataSubscription subscription) {
    }

    @Override
    public OrderListener start() {
        return context;
    }

    @Override
    public OrderFactory stop() {
        return orderFactory;
    }

    @Override
    public void dataChanged(DataSubscription subscription) {
        // Every snapshot is cast to OrderEditorResponse; accept calls back the matching visit
        // method.
        OrderEditorResponse response = (OrderEditorResponse)subscription.getSnapshot();
        response.accept(this);
    }

    public OrderEditorContext cancel() {
        return params;
    }

    public OrderHandler getStateHandler() {
        return stateHandler;
    }

    @Override
    public void refresh() {
        // Sends a validation request first, then hands this order to the factory's release.
        updateContext();
        stop().release(this);
    }

    public OrderEditorLO getSubscription() {
        return subscription;
    }

    public void updateContext() {
        if (subscription == null) {
            return;
        }
        pending = true;
        OrderEditorRequest req = subscription.getOrderEditorRequest();
        // alternate the dummy value so every request differs from the previous one
        req.setForceRequestDummy("a".equals(req.getForceRequestDummy()) ? "b" : "a");
        // Validation asks for createDisplay(true); deactivate asks for configureCreate with
        // createDisplay(false).
        req.configureValidate(params, stateHandler.createDisplay(true), order.getBuilder());
        subscription.request(req);
    }

    /**
     * Sends the entered values and recalculates, as an accepted entry in a field does.
     */
    public void commitChanges() {
        deactivate();
        recalculate();
    }

    /**
     * The preview is the validation result the order waits for; the order holds it (status, and
     * pending until the next result), so it stands for its own preview.
     */
    public Order getPreview() {
        return this;
    }

    /**
     * Marks the order pending, so the next validation result resets the handler and notifies the
     * listener.
     */
    public void invalidate() {
        pending = true;
    }

    public void deactivate() {
        if (subscription == null) {
            return;
        }
        OrderEditorRequest req = subscription.getOrderEditorRequest();
        req.setForceRequestDummy("a".equals(req.getForceRequestDummy()) ? "b" : "a");
        req.configureCreate(params, stateHandler.createDisplay(false), order.getBuilder());
        subscription.request(req);
    }

    @Override
    public void recalculate() {
        // With a complete handler and an inactive lifecycle the flag becomes false, and the
        // listener is still notified.
        setActive(stateHandler != null && stateHandler.isComplete() & order.isActive());
    }

    public MarketItem getStatus() {
        return status;
    }

    public void dispose() {
        // Cancels the lifecycle, then detaches, which sends one last request to the old
        // subscription.
        order.cancel();
        setSubscription(null);
    }

    public OrderLifecycle getOrder() {
        return order;
    }
}
