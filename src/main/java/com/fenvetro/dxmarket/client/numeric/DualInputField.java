/*
 * Extends an order state with a trigger editor and a quantity editor beside the primary field and
 * keeps the three cross-linked. Each editor listens to the other two, and each link carries its
 * own value and limit evaluators, whose rules applyData loads from DualInputDetails. The
 * triggerMode flag decides whether the trigger editor or the primary field sits in the editor
 * queue; setMode rebuilds the queue and resets the inactive editor, and endUpdate and applyState
 * re-run it after changes. createDisplay fills the outgoing model from whichever of the two is
 * active.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.model.agreement.display.DualDisplay;
import com.fenvetro.dxmarket.model.order.template.OrderTemplate;
import com.fenvetro.dxmarket.model.agreement.details.DualInputDetails;
import com.fenvetro.dxmarket.api.order.details.OrderDetailsBase;
import com.fenvetro.dxmarket.client.numeric.format.ExtendedOperatorSymbols;
import com.fenvetro.dxmarket.client.numeric.listener.PriceEditor;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.order.OrderHandler;
import com.fenvetro.dxmarket.orderissue.OrderOperation;
import com.fenvetro.dxmarket.rules.parameter.RuleEvaluator;
import com.fenvetro.dxmarket.rules.parameter.RuleEvaluatorImpl;

/**
 * Order entry module with a trigger editor and a quantity editor in addition to the primary field.
 * <p/>
 * Either the trigger editor or the primary field is the active editor, see {@link #setMode(boolean)}.
 */
public abstract class DualInputField extends OrderStateBase {

    /**
     * Read once from order.stop(); when false, trigger text is formatted with the maximum
     * precision, otherwise with 0.
     */
    private final boolean enabled;
    private final PriceEditor triggerEditor;
    private final PriceEditor quantityEditor;
    private final RuleEvaluator triggerEvaluator;
    private final RuleEvaluator primaryEvaluator;
    private final RuleEvaluator primaryLimit;
    private final RuleEvaluator tertiaryEvaluator;
    private final RuleEvaluator secondaryEvaluator;
    private final RuleEvaluator trailEvaluator;
    private final RuleEvaluator trailLimit;
    private final RuleEvaluator stopEvaluator;
    private final RuleEvaluator stopLimit;
    private final RuleEvaluator stopTriggerEvaluator;
    private final RuleEvaluator stopTriggerLimit;
    private final RuleEvaluator expiryEvaluator;
    private final RuleEvaluator expiryLimit;
    private final RuleEvaluator quantityEvaluator;
    /**
     * {@code true} if the trigger editor is active, {@code false} if the primary field is.
     */
    private boolean triggerMode;
    /**
     * Set through setLastTime, which also re-steps every queued editor.
     */
    private long lastTime;
    /**
     * Stays true until the first applyData or a copy from a source in trigger mode; while true,
     * applyData takes the mode from the details.
     */
    private boolean initial = true;

    public DualInputField(Order order, OrderEntryTypeTO type) {
        super(order, type);
        enabled = order.stop().isEnabled();
        // All fourteen evaluators get this format mode from the stop's decimal places; their rules
        // arrive later in applyData.
        int exp = order.stop().getDecimalPlaces();
        this.triggerEvaluator = createEvaluator(exp);
        this.primaryEvaluator = createEvaluator(exp);
        this.primaryLimit = createEvaluator(exp);
        this.tertiaryEvaluator = createEvaluator(exp);
        this.secondaryEvaluator = createEvaluator(exp);
        this.trailEvaluator = createEvaluator(exp);
        this.trailLimit = createEvaluator(exp);
        this.stopEvaluator = createEvaluator(exp);
        this.stopLimit = createEvaluator(exp);
        this.stopTriggerEvaluator = createEvaluator(exp);
        this.stopTriggerLimit = createEvaluator(exp);
        this.expiryEvaluator = createEvaluator(exp);
        this.expiryLimit = createEvaluator(exp);
        this.quantityEvaluator = createEvaluator(exp);
        this.triggerEditor = new PriceEditor(triggerEvaluator, 0, new PrimaryListener(this),
                getContext(), getNumberFormat());
        // The quantity editor receives quantityEvaluator for both of its evaluator arguments.
        this.quantityEditor = new PriceEditor(
                quantityEvaluator,
                quantityEvaluator,
                2,
                new SecondaryListener(this),
                getContext(),
                getNumberFormat());
        // Each editor is linked to the other two, six links in all, each with its own evaluator
        // pair, so a change in any editor reaches both others.
        quantityEditor.addListener(triggerEditor, stopEvaluator, stopLimit);
        quantityEditor.addListener(getPrimaryField(), trailEvaluator, trailLimit);
        triggerEditor.addListener(getPrimaryField(), primaryEvaluator, primaryLimit);
        triggerEditor.addListener(quantityEditor, stopTriggerEvaluator, stopTriggerLimit);
        getPrimaryField().addListener(triggerEditor, tertiaryEvaluator, secondaryEvaluator);
        getPrimaryField().addListener(quantityEditor, expiryEvaluator, expiryLimit);
    }

    private RuleEvaluator createEvaluator(int scale) {
        RuleEvaluator result = new RuleEvaluatorImpl(getNumberFormat());
        result.setFormatMode(scale);
        return result;
    }

    @Override
    protected void beforeUpdate() {
        setMode(false);
    }

    @Override
    protected void removeFromQueue() {
        super.removeFromQueue();
        getEditors().remove(triggerEditor);
        getEditors().remove(quantityEditor);
    }

    @Override
    public OrderTemplate createDisplay(boolean active) {
        // The cast requires createPrimaryModel to return a DualDisplay; when active is true the
        // model comes back unfilled.
        DualDisplay result = (DualDisplay) createPrimaryModel();
        if (!active) {
            // BUY when isEditable is true, SELL otherwise.
            OrderOperation operation = isEditable()
                    ? OrderOperation.BUY
                    : OrderOperation.SELL;
            result.setOperation(operation);
            result.setTime(currentTime());
            // Only the active editor's value is sent: trigger mode fills quantity and zeroes
            // amount, primary mode fills amount and zeroes quantity.
            if (triggerMode) {
                result.setQuantity(triggerEditor.getTime());
                result.setAmount(0L);
            } else {
                result.setAmount(getPrimaryField().getTime());
                result.setQuantity(0L);
            }
        }
        return result;
    }

    @Override
    protected OrderDetailsBase viewOf(OrderDetailsBase details) {
        return toDetails(details);
    }

    protected abstract String renderOperator(ExtendedOperatorSymbols symbols);

    protected abstract String renderOperator(boolean flag, ExtendedOperatorSymbols symbols);

    @Override
    public String renderIncrease(PriceEditor editor, String text) {
        Order order = getOrder();
        ExtendedOperatorSymbols symbols = order.isActive();
        // Trigger text uses the subclass operator and the max precision only when the stop is
        // disabled; quantity text uses the quoted symbol; any other editor, such as the price
        // editor, falls back to the parent.
        if (editor == triggerEditor) {
            return renderOperator(symbols) + " " +
                    order.stop().getType().formatText(text, symbols, !enabled ? getMaxPrecision() : 0, getDigits());
        } else if (editor == quantityEditor) {
            return symbols.renderQuoted() + " " +
                    order.stop().getType().format(text, symbols, 2, 0).getText();
        }
        return super.renderIncrease(editor, text);
    }

    void setLastTime(long time) {
        this.lastTime = time;
        refreshEditors();
    }

    /**
     * The primary value is copied first; the trigger value is copied only when the source is in
     * trigger mode. Clearing initial keeps applyData from overriding that mode later.
     */
    @Override
    public void copyFrom(OrderHandler source) {
        super.copyFrom(source);
        if (source instanceof DualInputField) {
            DualInputField field = (DualInputField) source;
            if (field.triggerMode) {
                initial = false;
                // Precision is set before applyInput so the editor agrees with the pattern built
                // from getMaxPrecision.
                triggerEditor.setPrecision(getMaxPrecision());
                triggerEditor.applyInput(getRoundingFlag(),
                        getNumberFormat().formatAmount(field.triggerEditor.getTime()), pattern(getMaxPrecision()));
                setMode(true);
            }
        }
    }

    protected void setMode(boolean mode) {
        // change is taken before the flag is written, so onOpen fires only when the mode really
        // flips; endUpdate and applyState pass the current mode and rebuild the queue without a
        // notice.
        boolean change = triggerMode != mode;
        triggerMode = mode;
        // Removing both editors first keeps repeated calls from queueing the active one twice.
        // Example: switching to true queues the trigger editor and resets the primary field.
        removeFromQueue();
        PriceEditor ec = null;
        if (triggerMode) {
            getEditors().add(triggerEditor);
            ec = getPrimaryField();
        } else {
            getEditors().add(getPrimaryField());
            ec = triggerEditor;
        }
        ec.reset();
        if (change)
            getOrder().start().onOpen(this);
    }

    /**
     * Precision and rules are set before super.applyData. The mode is taken from the details
     * only on the first call, unless copyFrom already fixed it.
     */
    @Override
    protected void applyData(OrderDetailsBase details) {
        // The trigger precision follows the current max precision on every update, not only the
        // first.
        triggerEditor.setPrecision(getMaxPrecision());
        // details must be DualInputDetails, or the cast throws ClassCastException.
        DualInputDetails data = (DualInputDetails) details;
        triggerEvaluator.setRule(data.getTriggerValue());
        tertiaryEvaluator.setRule(data.getTertiaryValue());
        secondaryEvaluator.setRule(data.getSecondaryValue());
        primaryEvaluator.setRule(data.getPrimaryValue());
        primaryLimit.setRule(data.getPrimaryLimit());
        stopEvaluator.setRule(data.getStopValue());
        stopLimit.setRule(data.getStopLimit());
        stopTriggerEvaluator.setRule(data.getStopTriggerValue());
        stopTriggerLimit.setRule(data.getStopTriggerLimit());
        trailEvaluator.setRule(data.getTrailValue());
        trailLimit.setRule(data.getTrailLimit());
        expiryEvaluator.setRule(data.getExpiryValue());
        expiryLimit.setRule(data.getExpiryLimit());
        quantityEvaluator.setRule(data.getQuantityValue());
        super.applyData(details);
        if (initial) {
            setMode(data.isActive());
            initial = false;
        }
    }

    @Override
    protected DualInputDetails toDetails(OrderDetailsBase details) {
        return (DualInputDetails) details;
    }

    @Override
    protected void applyState(boolean active) {
        // Re-runs setMode with the current mode to rebuild the queue silently; in primary mode the
        // primary field is reset before the active editor is re-stepped.
        setMode(triggerMode);
        PriceEditor editor;
        if (triggerMode) {
            editor = triggerEditor;
        } else {
            getPrimaryField().reset();
            editor = getPrimaryField();
        }
        editor.selectStep(getRoundingFlag());
    }

    @Override
    protected void endUpdate() {
        // Runs after a successful submitText and after each stepValue; rebuilds the queue for the
        // current mode and re-steps only the active editor.
        setMode(triggerMode);
        PriceEditor editor;
        if (triggerMode)
            editor = triggerEditor;
        else
            editor = getPrimaryField();
        editor.selectStep(getRoundingFlag());
    }

    @Override
    protected boolean isInputValid() {
        // Besides the parent's checks, text still pending in the trigger editor makes the input
        // incomplete.
        return super.isInputValid() && !triggerEditor.hasText();
    }

    @Override
    public String getDisplayText() {
        // Goes through formatValue, so a zero, negative or invalid primary value is shown as zero
        // at the max precision.
        return formatValue(getPrimaryField().getTime(), getMaxPrecision());
    }

    long getQuantityTime() {
        return quantityEditor.getTime();
    }

    long getLastTime() {
        return lastTime;
    }

    long getTriggerTime() {
        return triggerEditor.getTime();
    }
}
