/*
 * Turns typed amount text into a value and derives a current value from a server formula. parse
 * checks the text against a pattern and stores the amount in ValueSource, and the RuleEvaluator
 * then recomputes a rounded result that also becomes the formatter's upper bound. A
 * MoneyTransfersCashLO attached through setObserved supplies the ranges and the formula via
 * dataChanged. The listener hears onInputChanged when the input leaves the pristine state and
 * onValueChanged after each recomputation.
 */
package com.fenvetro.dxmarket.client.amount.input;

import com.fenvetro.dxmarket.client.format.AbbreviationSuffixes;
import com.fenvetro.dxmarket.client.format.AmountFormat;
import com.fenvetro.dxmarket.client.format.AmountFormatter;
import com.fenvetro.dxmarket.client.format.AmountTextUtils;
import com.fenvetro.dxmarket.client.format.registry.StringTransform;
import com.fenvetro.dxmarket.client.live.MoneyTransfersCashLO;
import com.fenvetro.dxmarket.client.moneytransfers.form.ValidationMessages;
import com.fenvetro.dxmarket.model.ranges.NumericValue;
import com.fenvetro.dxmarket.rules.parameter.ParameterRuleTO;
import com.fenvetro.dxmarket.rules.parameter.RuleEvaluator;
import com.fenvetro.dxmarket.rules.parameter.RuleEvaluatorImpl;
import com.fenvetro.dxmarket.moneytransfer.CashDataResponse;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class AmountInput implements LiveObjectListener {
    /**
     * Parses and formats amounts at scale 2, and is shared by the pattern, the rule evaluator and
     * parse.
     */
    private final AmountFormat valueStore;
    private final String amountPattern;
    private final BoundedValueFormatter formatter;
    private final ValueSource valueSource;
    private final RuleEvaluator calculator;

    private MoneyTransfersCashLO observed;
    private AmountInputListener listener;

    private long currentValue = 0L;
    private long parsedValue = 0L;
    private boolean pristine = true;

    public AmountInput(ValidationMessages localized) {
        valueStore = new AmountFormatter(new AbbreviationSuffixes());
        // Built from the same formatter and scale that parse uses, so the accepted syntax and the
        // parsing follow one format.
        amountPattern = AmountTextUtils.buildPattern(valueStore, 2);
        valueSource = new ValueSource();
        calculator = new RuleEvaluatorImpl(valueStore);
        // Lower bound 1 comes from the short constructor, and the fixed constant is only the
        // starting upper bound, since updateCurrent replaces it with each recomputed value.
        formatter = new BoundedValueFormatter(localized, 2, 9223372036854775793L);

        // Binds the evaluator to valueSource, so each evaluation reads the latest parsed amount.
        calculator.init(valueSource, 2);
    }

    /**
     * The value must reach valueSource before updateCurrent asks the evaluator, or the result
     * would be computed from the previous amount.
     */
    private void applyValue(long value) {
        parsedValue = value;
        valueSource.setValue(parsedValue);
        updateCurrent();
    }

    /**
     * Once recomputed, the result tightens the formatter, so later validation flags any input at
     * or above it.
     */
    private void updateCurrent() {
        currentValue = calculator.getRoundedValue();
        formatter.setUpperBound(currentValue);
        notifyValueChanged();
    }

    private void notifyValueChanged() {
        if (listener != null) {
            listener.onValueChanged(currentValue);
        }
    }

    private void notifyStateChanged() {
        if (listener != null) {
            listener.onInputChanged(this);
        }
    }

    public StringTransform getFormatter() {
        return formatter;
    }

    /**
     * Swaps observers so only one live object calls back into this input. If the new one already
     * has data, dataChanged runs at once instead of waiting for the next change, and null simply
     * detaches.
     */
    public void setObserved(MoneyTransfersCashLO observed) {
        if (this.observed != null) {
            this.observed.removeObserver(this);
        }
        this.observed = observed;
        if (this.observed != null) {
            this.observed.addObserver(this);
            if (this.observed.isUpToDate()) {
                dataChanged(this.observed);
            }
        }
    }

    public void setListener(AmountInputListener listener) {
        this.listener = listener;
        // A listener set after the input has left the pristine state still learns the current
        // state. While the input is pristine, nothing is sent.
        if (!pristine) {
            notifyStateChanged();
            notifyValueChanged();
        }
    }

    /**
     * Any call, even with text that does not match, ends the pristine state and fires
     * onInputChanged once. Text that does not match returns false and leaves both values
     * unchanged.
     */
    public boolean parse(String str) {
        if (pristine) {
            pristine = false;
            notifyStateChanged();
        }

        if (str.matches(amountPattern)) {
            applyValue(valueStore.parseAmount(str, 2));
            return true;
        }
        return false;
    }

    public long getParsedValue() {
        return parsedValue;
    }

    @Override
    public void becomeInactive(DataSubscription liveObject) {
    }

    @Override
    public void becomeNotUpToDate(DataSubscription liveObject) {
    }

    @Override
    public void becomeUpToDate(DataSubscription liveObject) {
    }

    public long getCurrentValue() {
        return currentValue;
    }

    public boolean isPristine() {
        return pristine;
    }

    @Override
    public void dataChanged(DataSubscription liveObject) {
        if (observed == liveObject) {
            // The ranges reach valueSource before the rule is set, so the evaluation in
            // updateCurrent already uses them.
            CashDataResponse serialized = observed.saveToCache();
            valueSource.setSource(serialized.getExpensesRanges());
            // Ranges other than the default end the pristine state. Unlike parse, this fires
            // onInputChanged on every such update, not only the first.
            if (!serialized.getExpensesRanges().equals(NumericValue.DEFAULT)) {
                pristine = false;
                notifyStateChanged();
            }

            // A fresh rule carries the formula as its default value expression, and updateCurrent
            // then recomputes and notifies.
            ParameterRuleTO parameterRule = new ParameterRuleTO();
            parameterRule.setDefaultValueExpression(serialized.getEftFormula());

            calculator.setRule(parameterRule);
            updateCurrent();
        }
    }
}
