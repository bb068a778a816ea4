/*
 * Holds an order entry's price editor together with the rules, number format and market-item scale
 * it is edited under, and renders, validates and copies that input for an Order. The constructor
 * links a PriceEditor to a RuleEvaluator built from the order's number format and puts it in the
 * editor list; subclasses add more editors and supply viewOf, applyData and isInputValid.
 * setStatus is the update path: applyMarketItem takes digits and scale, the detail view supplies
 * format mode and precision, applyData lets the subclass read its rules, then the queued editors
 * are re-stepped and the order recalculated. Typed text and stepping go through submitText and
 * stepValue, which bracket the change with beginUpdate and endUpdate and finish with
 * order.recalculate.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.api.order.details.OrderDetailsBase;
import com.fenvetro.dxmarket.client.numeric.format.ExtendedOperatorSymbols;
import com.fenvetro.dxmarket.client.numeric.listener.EditorContext;
import com.fenvetro.dxmarket.client.numeric.listener.PriceEditor;
import com.fenvetro.dxmarket.client.numeric.listener.Renderer;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.order.OrderHandler;
import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.dxmarket.rules.parameter.RuleEvaluator;
import com.fenvetro.dxmarket.rules.parameter.RuleEvaluatorImpl;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.DecimalNumber;
import com.fenvetro.mobtr.collections.ObjectArrayList;

/**
 * Generic container for order details.
 *
 * You will find other implementations of this class for other order types.
 */
public abstract class AbstractNumericField implements Renderer, OrderHandler {

    /**
     * Returned unchanged by getStatus; acceptsType vets it before it is stored.
     */
    private final OrderEntryTypeTO type;
    private final Order order;
    private final EditorContext context;
    private final RuleEvaluator evaluator;
    private final PriceEditor priceEditor;
    /**
     * Editors re-stepped by refreshEditors and stopped by reset; it starts with the price editor
     * alone, and subclasses change it through getEditors.
     */
    private final ObjectArrayList editors = new ObjectArrayList();
    /**
     * Last applied scale code; it starts at 0, so a first market item whose scale code is 0
     * changes nothing in applyMarketItem.
     */
    private int scale;
    private int digits;

    public AbstractNumericField(Order order, OrderEntryTypeTO type) {
        // Runs before any field is assigned, so an override of acceptsType sees none of this
        // object's state.
        if (!acceptsType(type))
            throw new IllegalStateException(type + " is incorrect for class " + getClass().getName());
        this.type = type;
        // order must be set before the next lines, because getNumberFormat reads it through
        // order.stop().
        this.order = order;
        this.context = order.stop().createDisplayHandler(this);
        this.evaluator = new RuleEvaluatorImpl(getNumberFormat());
        // The price editor reports through a BaseStateListener on this object and shares the
        // evaluator's number format.
        this.priceEditor = new PriceEditor(this.evaluator, 0, new BaseStateListener(this), this.context, getNumberFormat());
        this.editors.add(this.priceEditor);
    }

    /**
     * Creates order type TO with given type enum.
     * @param type type of this TO
     * @return new order type.
     */
    protected static OrderEntryTypeTO createType(OrderEntryTypeEnum type) {
        OrderEntryTypeTO result = new OrderEntryTypeTO();
        result.setType(type);
        return result;
    }

    /**
     * True only for a value that CompressedDecimal reports as neither zero nor exact; formatValue
     * shows anything else as zero.
     */
    private boolean isValidValue(long compressed) {
        return !CompressedDecimal.isZero(compressed) && !CompressedDecimal.isExact(compressed);
    }

    @Override
    public OrderEntryTypeTO getStatus() {
        return type;
    }

    /**
     * Regex for editor text at the given precision. With scale 2 and '.' as separator it accepts
     * "12", "+12.3" and "12.34" but not "12.345", and it also matches empty text; with scale 0 or
     * less it needs at least one digit and allows no sign or separator.
     */
    protected String pattern(int scale) {
        if (scale > 0)
            return "^[+]?[0-9]*(\\" + getNumberFormat().getDecimalSeparator() + "[0-9]{0," + scale + "})?$";
        else
            return "^[0-9]+[0-9]*$";
    }

    protected abstract OrderDetailsBase viewOf(OrderDetailsBase details);

    protected String formatValue(long value, int scale) {
        // A negative value, or one failing isValidValue, is replaced by zero encoded at the given
        // scale, so the result is never negative.
        if (!isValidValue(value) || CompressedDecimal.signum(value) < 0)
            value = CompressedDecimal.encodeWithScale(0.0, scale, scale);
        return getNumberFormat().formatAmount(value);
    }

    @Override
    public String renderIncrease(PriceEditor editor, String text) {
        if (editor == priceEditor) {
            // The order format's isSigned chooses the symbol form; the text itself is formatted by
            // the stop type using the same symbols.
            boolean flag = order.getStatus().getSpec().getFormat().isSigned();
            ExtendedOperatorSymbols symbols = order.isActive();
            return symbols.render(flag) + " " + order.stop().getType().format(text, symbols);
        }
        return "";
    }

    @Override
    public String renderDecrease(PriceEditor editor, String text) {
        if (editor == priceEditor) {
            boolean flag = order.getStatus().getSpec().getFormat().isSigned();
            ExtendedOperatorSymbols symbols = order.isActive();
            return symbols.render(flag, text);
        }
        return "";
    }

    protected abstract void applyData(OrderDetailsBase details);

    /**
     * Digits are refreshed on every call, but precision, target price and the onOpen notice follow
     * only when the scale code differs from the last one, so repeated items with one scale send no
     * extra notices.
     */
    protected void applyMarketItem(MarketItem status) {
        this.digits = status.getSpec().getFormat().getDigits();
        int scale = status.getScaleCode();
        if (this.scale != scale) {
            this.scale = scale;
            // Precision and target price are both derived from the scale code through
            // DecimalNumber.
            this.priceEditor.setPrecision(DecimalNumber.getExponent(scale));
            this.priceEditor.setTargetPrice(DecimalNumber.toDouble(scale));
            this.order.start().onOpen(this);
        }
    }

    public String formattedScale() {
        return DecimalNumber.format(scale);
    }

    public boolean isEditable() {
        return true;
    }

    protected boolean acceptsType(OrderEntryTypeTO type) {
        return true;
    }

    protected void beginUpdate() {
    }

    /**
     * Text is checked against the pattern for the editor's current precision; only on success is
     * the order deactivated, endUpdate run and the order recalculated, and the result tells the
     * caller whether the text was taken.
     */
    public boolean submitText(String text) {
        beginUpdate();
        boolean result = priceEditor.applyInput(getRoundingFlag(), text, pattern(priceEditor.getPrecision()));
        if (result) {
            order.deactivate();
            endUpdate();
            order.recalculate();
        }
        return result;
    }

    /**
     * Does nothing while the price editor is disabled; otherwise steps inside the same
     * beginUpdate/endUpdate bracket as submitText and recalculates the order.
     */
    public void stepValue(boolean up) {
        if (canAdjust()) {
            beginUpdate();
            priceEditor.adjust(getRoundingFlag(), up, pattern(priceEditor.getPrecision()));
            endUpdate();
            order.recalculate();
        }
    }

    protected void endUpdate() {
    }

    public boolean canAdjust() {
        return priceEditor.isEnabled();
    }

    @Override
    public final boolean isComplete() {
        // The non-short-circuit & means isInputValid is evaluated even when the price editor still
        // holds text.
        return !priceEditor.hasText() & isInputValid();
    }

    /**
     * Subclass shall overwrite this method. This method is used to implement superclass logic in
     * {@link #isComplete()}.
     */
    protected abstract boolean isInputValid();

    public String getText() {
        return priceEditor.getText();
    }

    public String getDisplayValue() {
        // Formats the editor's current value rather than its text; getText returns the raw text.
        return getNumberFormat().formatAmount(priceEditor.getTime());
    }

    /**
     * Re-selects the step of every queued editor, including those that subclasses add, using the
     * current rounding flag.
     */
    protected void refreshEditors() {
        for (int i = 0; i < editors.size(); i++) {
            PriceEditor editor = (PriceEditor) editors.get(i);
            editor.selectStep(getRoundingFlag());
        }
    }

    /**
     * Re-reads the price editor alone. Unlike refreshEditors it leaves the other queued editors
     * alone, so refreshFields may call it without a linked editor feeding back into the price
     * editor (the trailing field drives the primary field, whose recalculation drives the price
     * editor again).
     */
    protected void refresh() {
        priceEditor.selectStep(getRoundingFlag());
    }

    /**
     * Runs when the base value changes; states that rearrange their editors override it.
     */
    protected void refreshFields() {
        refreshEditors();
    }

    protected ObjectArrayList getEditors() {
        return editors;
    }

    /**
     * 0 while isEditable is true, 1 otherwise; the base isEditable always returns true, so only an
     * override yields 1.
     */
    protected int getRoundingFlag() {
        return isEditable() ? 0 : 1;
    }

    protected EditorContext getContext() {
        return context;
    }

    protected long currentTime() {
        return priceEditor.getTime();
    }

    protected Order getOrder() {
        return order;
    }

    @Override
    public void reset() {
        // Stops tracking on each editor still in the list; editors removed from it are left as
        // they are.
        for (int i = 0; i < editors.size(); i++) {
            PriceEditor editor = (PriceEditor) editors.get(i);
            editor.stopTracking();
        }
    }

    protected PriceEditor getPriceEditor() {
        return priceEditor;
    }

    protected int getDigits() {
        return digits;
    }

    protected int getMaxPrecision() {
        return order.getStatus().getSpec().getFormat().getMaxPrecision();
    }

    protected NumberFormatBase getNumberFormat() {
        return order.stop().getProvider();
    }
    
    /**
     * Copies only from another AbstractNumericField. The own order's market item is applied first
     * so scale and precision are current, then the source's price is formatted and sent through
     * submitText, so it is validated and recalculated like typed input and dropped if the pattern
     * rejects it.
     */
    public void copyFrom(OrderHandler source) {
        if (source instanceof AbstractNumericField) {
            applyMarketItem(order.getStatus());
            AbstractNumericField typed = (AbstractNumericField) source;
            submitText(getNumberFormat().formatAmount(typed.priceEditor.getTime()));
        }
    }

    @Override
    public void setStatus(MarketItem item) {
        // Order matters: the market item may set precision from the scale, then the detail
        // precision overrides it; applyData runs with format mode and precision already in place,
        // and re-stepping and recalculation come last.
        applyMarketItem(item);
        OrderDetailsBase details = viewOf(item.getDetails());
        evaluator.setFormatMode(details.getFormatMode());
        priceEditor.setPrecision(details.getPrecision());
        applyData(item.getDetails());
        refreshEditors();
        getOrder().recalculate();
    }


}
