/*
 * Builds the per-type order state editors, the order parameter object and the snapshot context.
 * createState maps an entry type to an editor class. It then copies from the previous handler, or,
 * when that handler is a MarketOrderEditor, seeds the new state from the order's current item. The
 * formatter and number format are made once in the constructor through overridable hooks and
 * returned by getType and getProvider.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.api.order.OrderEntryItem;
import com.fenvetro.dxmarket.client.format.AmountTextUtils;
import com.fenvetro.dxmarket.client.format.PlainNumberFormat;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.order.OrderFactory;
import com.fenvetro.dxmarket.client.order.OrderHandler;
import com.fenvetro.dxmarket.client.order.OrderLifecycle;
import com.fenvetro.dxmarket.client.order.condition.listener.NoOpOrderListener;
import com.fenvetro.dxmarket.client.order.condition.listener.OrderListener;
import com.fenvetro.dxmarket.client.numeric.format.Formatter;
import com.fenvetro.dxmarket.client.numeric.format.OperatorFormatter;
import com.fenvetro.dxmarket.client.numeric.listener.EditorContext;

public class OrderEditorFactory implements OrderFactory {

    private final Formatter orderEditor;
    private final NumberFormatBase formatter;

    public OrderEditorFactory() {
        // Both hooks are overridable and run from the constructor, so a subclass override runs
        // before that subclass's own fields are initialized.
        orderEditor = createEditorModel();
        formatter = createFormatter();
    }

    /**
     * One static no-op listener shared by every factory instance.
     */
    private static final OrderListener defaultOrderModel = new NoOpOrderListener();

    @Override
    public OrderListener getFactoryContext() {
        return defaultOrderModel;
    }

    @Override
    public EditorContext createDisplayHandler(AbstractNumericField field) {
        return new OrderSnapshotBuilder(field);
    }

    /**
     * These three types go through createOrderEditor, which subclasses can override.
     */
    private boolean isSimpleOrderType(OrderEntryTypeEnum type) {
        return OrderEntryTypeEnum.MARKET.equals(type)
                || OrderEntryTypeEnum.LIMIT.equals(type)
                || OrderEntryTypeEnum.STOP.equals(type);
    }

    protected ExtendedOrderState createOrderEditor(Order order, OrderEntryTypeTO params) {
        // Any type that is neither MARKET nor LIMIT gets a TrailingOrderState; reached from
        // createState, that means STOP.
        return OrderEntryTypeEnum.MARKET.equals(params.getType()) ? new FixedOrderEditor(order, params) :
                OrderEntryTypeEnum.LIMIT.equals(params.getType()) ? new SimpleOrderEditor(order, params) : new TrailingOrderState(order, params);
    }

    @Override
    public OrderHandler createState(Order order, OrderEntryTypeTO forType, OrderHandler listener) {
        AbstractNumericField target;
        if (isSimpleOrderType(forType.getType())) {
            target = createOrderEditor(order, forType);
        } else if (OrderEntryTypeEnum.STOP_LOSS.equals(forType.getType())) {
            target = new ExtendedNumericField(order);
        } else if (OrderEntryTypeEnum.TAKE_PROFIT.equals(forType.getType())) {
            target = new BasicNumericField(order);
        } else if (OrderEntryTypeEnum.CHAIN.equals(forType.getType())) {
            target = new ConditionalOrderEditor(order, forType);
        } else if (OrderEntryTypeEnum.POSITION.equals(forType.getType())) {
            target = new DefaultOrderState(order);
        } else if (OrderEntryTypeEnum.POSITION_CLOSE.equals(forType.getType())) {
            target = new StopOrderEditor(order);
        } else if (OrderEntryTypeEnum.OCO.equals(forType.getType())) {
            // OCO gets a composite editor with two children.
            target = new CompositeOrderEditor(order, forType, 2);
        } else {
            // Any type not listed above fails here.
            throw new IllegalStateException("Unknown order type");
        }

        // Any previous handler other than a MarketOrderEditor hands its state over through
        // copyFrom.
        if (!(listener instanceof MarketOrderEditor)) {
            target.copyFrom(listener);
        } else {
            // The order's parameters take the answer that the order holds (they skip answers while it
            // has no type), so that settling their time in force later doesn't reset this first state
            // before its own first answer brings its values.
            if (order.getStatus() instanceof OrderEntryItem) {
                order.getOrder().visitValidationDetails(order.getStatus());
            }
            if (order.cancel().isUpdate() && order.getOrder() instanceof BaseOrderEditor) {
                // A working order being changed starts at its size, which its parameters hold.
                target.applyMarketItem(order.getStatus());
                // The quantity is formatted by the provider and given to the price editor as text,
                // with the editor's rounding flag and a pattern for the price editor's precision.
                target.getPriceEditor().applyInput(target.getRoundingFlag(), getProvider().formatAmount(
                    ((BaseOrderEditor) order.getOrder()).getQuantity()), target.pattern(target.getPriceEditor().getPrecision()));
            }
        }
        return target;
    }

    @Override
    public OrderLifecycle createOrder(String str, Order order) {
        return new BaseOrderEditor(str, order);
    }

    @Override
    public String getNameForCode(int code) {
        return AmountTextUtils.buildPattern(formatter, code);
    }

    @Override
    public void release(Order order) {
        // The state handler must be an AbstractNumericField; a null handler is skipped.
        AbstractNumericField orderState = (AbstractNumericField) order.getStateHandler();
        if (orderState != null) {
            orderState.reset();
        }
    }

    protected NumberFormatBase createFormatter() {
        return new PlainNumberFormat();
    }

    @Override
    public boolean isEnabled() {
        // The enabled flag is fixed at false, and getDecimalPlaces is fixed at 0.
        return false;
    }

    @Override
    public Formatter getType() {
        return orderEditor;
    }

    @Override
    public int getDecimalPlaces() {
        return 0;
    }

    @Override
    public NumberFormatBase getProvider() {
        return formatter;
    }

    protected Formatter createEditorModel() {
        return new OperatorFormatter();
    }

}
