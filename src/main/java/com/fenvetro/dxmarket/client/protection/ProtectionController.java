package com.fenvetro.dxmarket.client.protection;

import com.fenvetro.dxmarket.model.Increments;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.agreement2.BaseOrderEditorTO;
import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.api.agreement2.protection.AgreementGroup;
import com.fenvetro.dxmarket.api.agreement2.protection.AgreementOrder;
import com.fenvetro.dxmarket.api.agreement2.protection.OrderOption;
import com.fenvetro.dxmarket.api.agreement2.protection.order.ConditionOrder;
import com.fenvetro.dxmarket.model.alert.price.PriceType;
import com.fenvetro.dxmarket.rules.parameter.RuleEvaluator;
import com.fenvetro.dxmarket.rules.parameter.RuleEvaluatorImpl;
import com.fenvetro.dxmarket.client.format.AmountTextUtils;
import com.fenvetro.dxmarket.client.order.OrderContext;
import com.fenvetro.dxmarket.client.numeric.format.ExtendedOperatorSymbols;
import com.fenvetro.dxmarket.client.numeric.format.FormattedValue;
import com.fenvetro.dxmarket.client.numeric.listener.PriceEditor;
import com.fenvetro.dxmarket.client.numeric.listener.PriceListener;
import com.fenvetro.dxmarket.client.numeric.listener.Renderer;
import com.fenvetro.mobtr.api.CompressedDecimal;

/**
 * Keeps the protection order settings of an order editor and drives
 * the {@link PriceEditor} used to enter their price.
 */
public class ProtectionController implements Renderer, PriceListener {

    private ConditionOrder selection;
    private final OrderContext host;
    private final RuleEvaluator tracker;
    private final PriceEditor session; // input-value provider
    private long lastValue;
    private AgreementGroup stateSnapshot;
    private int precision;
    private int scale;
    private boolean pendingEdit;
    private boolean initialized;

    /**
     * Until the first onStateChanged, the group is AgreementGroup.EMPTY and precision is 2.
     */
    public ProtectionController(OrderContext params) {{
        this.stateSnapshot = AgreementGroup.EMPTY;
        this.precision = 2;
        this.selection = new ConditionOrder();
        this.pendingEdit = false;
        this.initialized = false;
    }
        this.host = params;
        this.tracker = new RuleEvaluatorImpl(params.stop().getProvider());
        // This controller is both the renderer and the listener of its own editor. The adapter
        // exposes it as the editor's context.
        this.session = new PriceEditor(tracker, 2, this, new ProtectionSourceAdapter(this),
                params.stop().getProvider());
    }

    /**
     * Returns the first option whose type equals the selected type, or null when none matches or
     * the order has no options.
     */
    private OrderOption findMatchingItem(AgreementOrder data) {
        if (!data.getOptions().isEmpty()) {
            for (int i = 0; i < data.getOptions().size(); i++) {
                OrderOption item = (OrderOption) data.getOptions().get(i);
                if (item.getType().equals(selection.getType())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Copies the instrument data and the given option into the selection and seeds the rule evaluator.
     *
     * @param item  order whose instrument is used
     * @param saved option to apply
     */
    private void applyItem(AgreementOrder item, OrderOption saved) {
        Instrument instrument = item.getTarget().getInstrument();
        this.selection.setSymbol(instrument.getSymbol());
        this.selection.setType(saved.getType());
        // A level of 0 in the option keeps the level already in the selection.
        if (saved.getLevel() != 0) {
            this.selection.setLevel(saved.getLevel());
        }
        this.tracker.setRule(saved.getRule());
        this.precision = instrument.getPrecision();
        this.scale = instrument.getScale();
        // Rounds to the new instrument's increments without resetting the step, because the step
        // is reset unconditionally just below.
        this.syncValue(false);
        this.session.selectStep(0);
        this.pendingEdit = false;
    }

    /**
     * Applies the first default option found in the group's orders.
     *
     * @param group group to search
     * @return true if an option was applied
     */
    private boolean applyFirstReady(AgreementGroup group) {
        // Orders without defaults are skipped. Only the first default of the first qualifying
        // order is applied.
        if (!group.orders.isEmpty()) {
            for (int i = 0; i < group.orders.size(); i++) {
                AgreementOrder item = (AgreementOrder) group.orders.get(i);
                if (!item.getDefaults().isEmpty()) {
                    this.applyItem(item, (OrderOption) item.getDefaults().get(0));
                    this.session.stopTracking();
                    return true;
                }
            }
        }
        return false;
    }

    private AgreementOrder findActiveItem(AgreementGroup data) {
        if (!data.orders.isEmpty()) {
            // An empty symbol means no instrument is chosen yet, so the first order of the group
            // is used.
            if (this.selection.getSymbol().isEmpty()) {
                return (AgreementOrder) data.orders.get(0);
            } else {
                for (int i = 0; i < data.orders.size(); i++) {
                    AgreementOrder item = (AgreementOrder) data.orders.get(i);
                    if (item.getTarget().getInstrument().getSymbol().equals(this.selection.getSymbol())) {
                        return item;
                    }
                }
                // A symbol missing from the group yields null. currentQuote then falls back to
                // Increments.DEFAULT, and refreshSelection changes nothing.
                return null;
            }
        }
        return null;
    }

    /**
     * Reads the increment at the editor value and pushes it to the editor as its step if it changed.
     *
     * @param resetStep whether to reset the editor step
     */
    private void syncValue(boolean resetStep) {
        long current = currentQuote().roundToIncrement(CompressedDecimal.toDouble(this.session.getTime()));
        // The editor is touched only when the increment differs from the last pushed one.
        // Repeated calls therefore neither re-set the price nor reset the step.
        if (this.lastValue != current) {
            this.lastValue = current;
            this.session.setTargetPrice(CompressedDecimal.toDouble(current));
            // The editor precision follows the scale of the increment, so it shows exactly the
            // digits that a step carries.
            this.session.setPrecision(CompressedDecimal.scaleOf(current));
            if (resetStep) {
                this.session.selectStep(0);
            }
        }
    }

    private void refreshSelection() {
        AgreementOrder group = this.findActiveItem(this.stateSnapshot);
        if (group != null) {
            OrderOption item = this.findMatchingItem(group);
            if (item != null) {
                this.applyItem(group, item);
            }
        }
    }

    /**
     * Syncs the value and resets the editor step.
     */
    private void resyncAndNotify() {
        this.syncValue(true);
    }

    /**
     * With no active order, Increments.DEFAULT is used for rounding and stepping.
     */
    private Increments currentQuote() {
        AgreementOrder match = this.findActiveItem(this.stateSnapshot);
        return match != null ? match.getIncrements() : Increments.DEFAULT;
    }

    private ExtendedOperatorSymbols getHostState() {
        return host.isActive();
    }

    @Override
    public String renderIncrease(PriceEditor input, String text) {
        // Only this controller's own editor is rendered; any other editor gets an empty string.
        if (input == this.session) {
            ExtendedOperatorSymbols state = host.isActive();
            FormattedValue draft = host.stop().getType().format(text, state, precision, scale);
            String formatted = draft.getText();
            return getHostState().renderSigned(formatted);
        }
        return "";
    }

    @Override
    public void onTimeChanged(long time) {
        // Rounds before firing, so listeners read the rounded value.
        syncValue(true);
        host.start().onCancel(this);
    }

    public void setSelectedType(PriceType type) {
        // No-op while protection is inactive or when the type is unchanged, so no events fire in
        // those cases.
        if (isActive() && !selection.getType().equals(type)) {
            selection.setType(type);
            // Reset comes before refreshSelection so that the option matching the new type
            // re-seeds the editor.
            session.reset();
            refreshSelection();
            host.refresh();
            host.start().onClose(this);
        }
    }

    public void copySelectionTo(BaseOrderEditorTO dest) {
        if (isActive()) {
            ConditionOrder copy = (ConditionOrder) selection.clone();
            // The current editor value goes onto the copy only; the selection itself is not given
            // a value.
            copy.setValue(session.getTime());
            dest.setProtection(copy);
        }
    }

    public void onStateChanged(MarketItem item) {
        AgreementGroup incoming = item.getAgreementGroup();
        // An equal group causes no selection change and fires no events.
        if (this.stateSnapshot.equals(incoming)) {
            return;
        }
        this.stateSnapshot = incoming;
        // Captured before the selection can change, so a switch into or out of the active state
        // fires fireStateChanged.
        boolean wasActive = this.isActive();
        if (!this.initialized) {
            // Marked as initialized even when no default was found, so defaults are looked for
            // only on the first new group.
            this.applyFirstReady(this.stateSnapshot);
            this.initialized = true;
        } else if (this.isActive()) {
            this.refreshSelection();
        }
        this.host.start().onClose(this);
        if (wasActive != this.isActive()) {
            this.host.start().onOpen(this);
        }
        this.host.start().onUpdate(this);
    }

    public boolean canSubmit() {
        if (!this.isActive()) {
            // Inactive protection never blocks submission. While active, submission is allowed
            // only when the editor reports no text.
            return true;
        } else {
            return this.session != null && !this.session.hasText();
        }
    }

    /**
     * Changes the protection level and notifies listeners.
     *
     * @param newValue new level
     * @return {@code false} if protection is not active
     */
    public boolean setLevel(int newValue) {
        if (!this.isActive()) {
            return false;
        } else {
            this.selection.setLevel(newValue);
            this.host.refresh();
            this.host.start().onClose(this);
            return true;
        }
    }

    /**
     * Sets the symbol of the selection and resets the editor.
     *
     * @param newValue new symbol
     * @return false if protection is not active
     */
    public boolean setText(String newValue) {
        if (!this.isActive()) {
            return false;
        } else {
            this.selection.setSymbol(newValue);
            this.session.reset();
            this.pendingEdit = true;
            this.host.refresh();
            this.host.start().onClose(this);
            return true;
        }
    }

    /**
     * Toggles protection on or off.
     *
     * <p>When activating: requires that protection is not active yet and that the group allows increasing.
     * When deactivating: resets the selection.
     *
     * @param active desired active state
     * @return {@code false} if the transition is not allowed
     */
    public boolean setActive(boolean active) {
        if (active) {
            // Activation is refused when already active or when the group does not allow
            // increasing.
            if (this.isActive() || !this.canIncrease()) {
                return false;
            }
            // refreshSelection below sets this back to false if it applies a matching option.
            this.pendingEdit = true;
            this.session.reset();
            this.refreshSelection();
        } else {
            if (!this.isActive()) {
                return false;
            }
            this.selection = new ConditionOrder();
            this.pendingEdit = false;
        }
        this.host.refresh();
        this.host.start().onClose(this);
        this.host.start().onUpdate(this);
        return true;
    }

    @Override
    public String renderDecrease(PriceEditor input, String text) {
        return input == this.session ? this.getHostState().renderQuoted(text) : "";
    }

    @Override
    public void onTextChanged(String text) {
        this.host.start().onFill(this);
    }

    /**
     * Moves the price one increment up or down and notifies listeners.
     *
     * @param increase {@code true} steps the price up, {@code false} steps it down
     */
    public void applyDelta(boolean increase) {
        // Does nothing while the editor is disabled.
        if (this.isReady()) {
            String qty = this.host.stop().getNameForCode(this.precision);
            // Re-enters the current formatted value first, so the shift starts from it.
            this.session.applyInput(0, this.formatValue(), qty);
            // lastValue is set here to the increment of the move, so the syncValue in
            // resyncAndNotify pushes again only if the increment at the shifted value differs.
            this.lastValue = this.currentQuote().shiftByIncrement(CompressedDecimal.toDouble(this.session.getTime()),
                increase ? 1 : -1);
            this.session.setTargetPrice(CompressedDecimal.toDouble(this.lastValue));
            this.session.setPrecision(CompressedDecimal.scaleOf(this.lastValue));
            this.session.adjust(0, increase, qty);
            this.resyncAndNotify();
            this.host.recalculate();
        }
    }

    public boolean canIncrease() {
        return this.stateSnapshot.canIncrease();
    }

    public boolean canDecrease() {
        return this.stateSnapshot.canDecrease();
    }

    /**
     * Passes the typed value to the editor and notifies listeners on success.
     *
     * @param value typed value
     * @return {@code false} if there is no editor or the value was not accepted
     */
    public boolean commitValue(String value) {
        if (this.session == null) {
            return false;
        } else {
            // The step text is derived from the instrument precision.
            boolean ok = this.session.applyInput(0, value, this.host.stop().getNameForCode(this.precision));
            if (ok) {
                // Only accepted input is rounded and triggers recalculation.
                this.resyncAndNotify();
                this.host.recalculate();
            }
            return ok;
        }
    }

    public boolean isActive() {
        return !ConditionOrder.EMPTY.equals(this.selection);
    }

    public String getText() {
        return this.selection.getSymbol();
    }

    public boolean isBuySide() {
        // A direction of 1 is buy and -1 is sell; any other value is neither side.
        return this.selection.getDirection() == 1;
    }

    public boolean isSellSide() {
        return this.selection.getDirection() == -1;
    }

    public int getSideValue() {
        return this.selection.getDirection();
    }

    public PriceType getSelectedType() {
        return this.selection.getType();
    }

    public boolean isPendingEdit() {
        return this.pendingEdit;
    }

    /**
     * Returns the current editor value.
     *
     * @return the value, or 0 if no editor exists
     */
    public long getLastTimestamp() {
        // The raw long that other methods convert through CompressedDecimal.
        return this.session == null ? 0L : this.session.getTime();
    }

    public String formatValue() {
        if (this.session == null) {
            return "";
        } else {
            long value = this.session.getTime();
            return AmountTextUtils.formatOrZero(value, this.precision, this.host.stop().getProvider());
        }
    }

    public String getRawValue() {
        return this.session != null ? this.session.getText() : "";
    }

    public boolean isReady() {
        return this.session.isEnabled();
    }
}
