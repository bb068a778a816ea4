package com.fenvetro.dxmarket.client.numeric.listener;

import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.dxmarket.rules.parameter.DecimalRounding;
import com.fenvetro.dxmarket.rules.parameter.RuleEvaluator;
import com.fenvetro.dxmarket.rules.parameter.ValueProvider;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.collections.ObjectArrayList;

/**
 * Editable numeric value driven by a pair of source rules; changes are propagated to linked editors
 */
public class PriceEditor {

    /**
     * Always exactly two rules, at index 0 and 1. Any sourceIdx outside 0..1 throws
     * ArrayIndexOutOfBoundsException.
     */
    private final RuleEvaluator[] sources;
    private final PriceListener listener;
    private final EditorContext context;
    private final NumberFormatBase converter;

    private long time;
    private String text;

    private boolean enabled;
    private boolean tracking;

    private int precision;
    private double step;
    private double targetPrice;

    // linked editors and, at the same index, the rule pair used to update each of them
    private final ObjectArrayList listeners = new ObjectArrayList();
    /**
     * addListener is the only writer of both lists, which keeps their indexes aligned. Entries are
     * never removed.
     */
    private final ObjectArrayList listenerSteps = new ObjectArrayList();

    /**
     * Same as {@link #PriceEditor(RuleEvaluator, RuleEvaluator, int, PriceListener, EditorContext,
     * NumberFormatBase)} with the same rule for both source indexes
     */
    public PriceEditor(RuleEvaluator step, int precision, PriceListener listener, EditorContext context,
                       NumberFormatBase converter) {
        // Both indexes share one rule, so sourceIdx has no effect on which rule is read.
        this(step, step, precision, listener, context, converter);
    }

    /**
     * Create new PriceEditor
     *
     * @param up        rule at source index 0
     * @param down      rule at source index 1
     * @param precision initial price precision
     * @param listener  listener which will be notified of PriceEditor's events
     * @param context   context providing value snapshots and the renderer
     * @param converter formatter for converting prices to a string representation
     */
    public PriceEditor(RuleEvaluator up, RuleEvaluator down, int precision, PriceListener listener,
                       EditorContext context, NumberFormatBase converter) {
        this.sources = new RuleEvaluator[] {up, down};
        setPrecision(precision);
        this.listener = listener;
        this.context = context;
        this.converter = converter;
    }

    /**
     * Same as {@link #PriceEditor(RuleEvaluator, RuleEvaluator, int, PriceListener, EditorContext,
     * NumberFormatBase)} with zero precision
     */
    public PriceEditor(RuleEvaluator up, RuleEvaluator down, PriceListener listener, EditorContext context,
                       NumberFormatBase converter) {
        this(up, down, 0, listener, context, converter);
    }

    // formats the value and validates the result like user input
    private EditResult evaluate(double rounded, String pattern, int precision, long increment) {
        // The value is formatted and then validated like typed text, so a step result whose text
        // fails the pattern is rejected.
        String input = converter.formatAmount(
                CompressedDecimal.encodeWithScale(rounded, precision, precision));
        return matchInput(input, pattern, precision, increment);
    }

    private EditResult matchInput(String input, String pattern, int precision, long increment) {
        EditResult result = new EditResult();
        // Callers pass the source rule's current rounded value, so blank input resets to it.
        // Matching uses the trimmed text, but parsing gets the untrimmed input.
        if (input == null || input.trim().length() == 0) {
            // empty input falls back to the given value
            result.value = increment;
            result.accepted = true;
        } else if (input.trim().matches(pattern)) {
            result.accepted = true;
            result.value = converter.parseAmount(input, precision);
        }
        return result;
    }

    /**
     * setTime runs first so the display and the linked snapshots see the new time. Each linked
     * rule pair is initialised against that editor's own snapshot and precision. Only the rule at
     * sourceIdx is then committed.
     */
    private void advance(int sourceIdx, long time) {
        setTime(time);
        updateDisplay(sources[sourceIdx]);
        for (int i = 0; i < listeners.size(); ++i) {
            PriceEditor listener = (PriceEditor) listeners.get(i);
            RuleEvaluator[] sources = (RuleEvaluator[]) listenerSteps.get(i);
            for (int j = 0; j < sources.length; ++j) {
                sources[j].init(listener.currentSnapshot(), listener.getPrecision());
            }
            listener.commitTo(sourceIdx, sources[sourceIdx]);
        }
    }

    /**
     * Does not call advance, so a change reaches direct links only and never links of links.
     * Cycles cannot recurse.
     */
    private void commitTo(int sourceIdx, RuleEvaluator source) {
        setTime(source.getRoundedValue());
        listener.onTimeChanged(this.time);
        source.init(currentSnapshot(), precision);
        updateDisplay(source);
        // Falls back to this editor's own rule when the committed rule leaves no text.
        if (!hasText())
            updateDisplay(sources[sourceIdx]);
    }

    /**
     * Every time change re-initialises both rules, so they never read a stale snapshot.
     */
    private void setTime(long price) {
        this.time = price;
        syncSources();
    }

    private void updateDisplay(RuleEvaluator source) {
        String targetPriceHint = "";
        // A targetPrice of 0 means no target, which disables the hint.
        if (targetPrice != 0) {
            double realPrice = CompressedDecimal.toDouble(time);
            if (DecimalRounding.roundToStep(realPrice, targetPrice) != DecimalRounding.roundSignificant(realPrice)) {
                targetPriceHint = context.renderer().renderDecrease(this,
                        converter.formatAmount(
                                CompressedDecimal.encodeWithScale(
                                        targetPrice, precision, precision)));
            }
        }
        // When check() passes, the text is the hint, possibly empty. Otherwise the text is the
        // rule's message.
        setText(source.check() ? targetPriceHint
                : context.renderer().renderIncrease(this, textOf(source)));
    }

    private void setText(String text) {
        // The listener is told only about real changes, so resetting already empty text sends
        // nothing.
        if (!this.text.equals(text)) {
            this.text = text;
            listener.onTextChanged(text);
        }
    }

    private static String textOf(RuleEvaluator source) {
        String leftMessage = source.getLeftMessage();
        String rightMessage = source.getRightMessage();
        // The left message wins over the right one. With neither, the text is empty.
        String message = leftMessage != null ? leftMessage
                : rightMessage != null ? rightMessage : "";
        return message;
    }

    private long readTime(int sourceIdx) {
        // Resyncs first, so the value reflects the current time and precision.
        syncSources();
        return sources[sourceIdx].getRoundedValue();
    }

    private void syncSources() {
        for (int i = 0; i < sources.length; ++i)
            sources[i].init(currentSnapshot(), precision);
    }

    private ValueProvider currentSnapshot() {
        return context.snapshotAt(time);
    }

    public int getPrecision() {
        return precision;
    }

    /**
     * Does not refresh the display. A non-zero value also replaces the precision step in adjust.
     */
    public void setTargetPrice(double targetPrice) {
        this.targetPrice = targetPrice;
    }

    /**
     * With precision 2 the step is 0.01, and with precision 0 it is 1. Time and rules are not
     * resynced here.
     */
    public void setPrecision(int precision) {
        this.precision = precision;
        this.step = Math.pow(10, -precision);
    }

    /**
     * Increases or decreases time of the current field
     * @param sourceIdx index of source rule
     * @param increase whether increase price or decrease it
     * @param pattern pattern the formatted new value must match
     */
    public void adjust(int sourceIdx, boolean increase, String pattern) {
        // For example, time 1.23 at precision 2 with no target steps to 1.23 + 0.01 = 1.24 before
        // rounding. Decrease rounds with ceilToStep rather than roundToStep.
        double delta = increase ? 1 : -1;
        double val = CompressedDecimal.toDouble(time);
        double step = this.targetPrice == 0 ? this.step : this.targetPrice;
        double rounded = val + delta * step;
        double newValue = increase ? DecimalRounding.roundToStep(rounded, step) : DecimalRounding.ceilToStep(rounded, step);
        EditResult res = evaluate(newValue, pattern, precision, readTime(sourceIdx));
        if (res.accepted) {
            stopTracking();
            advance(sourceIdx, CompressedDecimal.encodeWithScale(
                    newValue, precision, precision));
            // Fires after linked editors have been updated.
            listener.onTimeChanged(time);
        }
    }

    /**
     * Adds linked editor
     * @param listener linked editor
     * @param up rule at source index 0
     * @param down rule at source index 1
     */
    public void addListener(PriceEditor listener, RuleEvaluator up, RuleEvaluator down) {
        listeners.add(listener);
        listenerSteps.add(new RuleEvaluator[] {up, down});
    }

    /**
     * Sets whether editor is enabled
     * @param enabled enabled
     */
    public void setEnabled(boolean enabled) {
        // Only a change to disabled resets. Re-enabling keeps the current text and time.
        if (this.enabled != enabled && !enabled)
            reset();
        this.enabled = enabled;
    }

    /**
     * Applies user input
     * @param sourceIdx index of the source rule
     * @param input field text
     * @param pattern pattern that will be used to validate field
     * @return <tt>true</tt> when input is accepted
     */
    public boolean applyInput(int sourceIdx, String input, String pattern) {
        // Blank input is accepted and sets time to the source rule's current value.
        EditResult res = matchInput(input, pattern, precision, readTime(sourceIdx));
        if (res.accepted) {
            stopTracking();
            advance(sourceIdx, res.value);
        }
        return res.accepted;
    }

    /**
     * Gets current text
     * @return text
     */
    public String getText() {
        return text;
    }

    /**
     * Applies the given source rule, re-reading its value while tracking
     * @param sourceIdx index of the source rule
     */
    public void selectStep(int sourceIdx) {
        long val = time;
        // While tracking, time follows the rule. After user input or a step, time keeps its value.
        if (tracking)
            val = readTime(sourceIdx);
        boolean changed = val != time;
        // Runs even when the value is unchanged, so the display and linked editors are refreshed
        // either way.
        advance(sourceIdx, val);
        if (changed)
            listener.onTimeChanged(time);
    }

    /**
     * Whether field has any text
     * @return <tt>true</tt> when editor has any text
     */
    public boolean hasText() {
        // Text starts as "" and setText never stores null from the calls shown, so the null check
        // is defensive.
        return text != null && text.length() > 0;
    }

    /**
     * Gets time
     * @return time
     */
    public long getTime() {
        return time;
    }

    /**
     * Whether editor is enabled
     * @return <tt>true</tt> when editor is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Reset editor to initial state
     */
    public void reset() {
        // Leaves time unchanged. Tracking resumes, so the next selectStep re-reads the rule.
        tracking = true;
        setText("");
    }

    /**
     * Stops tracking of time
     */
    public void stopTracking() {
        tracking = false;
    }

    {
        // Runs before any constructor body. text must be non-null because setText calls
        // this.text.equals.
        time = 1;
        text = "";
        enabled = true;
        tracking = true;
    }
}
