/*
 * Supplies the operator symbols and condition phrases that an order condition formatter asks for,
 * each read from the given context's localized string resources. The String overloads insert their
 * argument into a formatted resource. The parameterless overloads other than renderQuoted share
 * getDefaultMessage, so a subclass can override that one method to change all four. The boolean
 * overloads of the bounded, signed, quoted and flagged forms all delegate to renderNegated.
 */
package com.fenvetro.dxmarket.client.ui.order;

import android.content.Context;

import com.fenvetro.dxmarket.client.numeric.format.ExtendedOperatorSymbols;
import com.fenvetro.dxmarket.res.R;

public class OrderStringResolver implements ExtendedOperatorSymbols {

    private final Context context;

    public OrderStringResolver(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public String render() {
        return getDefaultMessage();
    }

    @Override
    public String render(String s) {
        return context.getString(R.string.order_condition_value, s);
    }

    @Override
    public String render(boolean b) {
        // Only render(boolean) and render(boolean, String) change their text with the flag.
        return context.getString(b ? R.string.order_condition_enabled : R.string.order_condition_disabled);
    }

    @Override
    public String render(boolean b, String s) {
        return context.getString(b ? R.string.order_condition_enabled_value : R.string.order_condition_disabled_value, s);
    }

    @Override
    public String renderNegated() {
        return getDefaultMessage();
    }

    @Override
    public String renderNegated(String s) {
        return context.getString(R.string.order_condition_negated_value, s);
    }

    @Override
    public String renderNegated(boolean b) {
        // The flag is ignored: true and false give the same negated phrase, and so do the four
        // overloads that delegate here.
        return context.getString(R.string.order_condition_negated);
    }

    @Override
    public String renderBounded() {
        return getDefaultMessage();
    }

    @Override
    public String renderBounded(String s) {
        return context.getString(R.string.order_condition_bounded_value, s);
    }

    @Override
    public String renderBounded(boolean b) {
        return renderNegated(b);
    }

    @Override
    public String renderSigned() {
        return getDefaultMessage();
    }

    @Override
    public String renderSigned(String s) {
        // getContext() returns the same context field, so this matches the direct field uses
        // elsewhere unless a subclass overrides getContext.
        return getContext().getString(R.string.order_condition_signed_value, s);
    }

    @Override
    public String renderSigned(boolean b) {
        return renderNegated(b);
    }

    @Override
    public String renderQuoted() {
        return context.getString(R.string.order_condition_quoted);
    }

    @Override
    public String renderQuoted(String s) {
        return getContext().getString(R.string.order_condition_quoted_value, s);
    }

    @Override
    public String renderQuoted(boolean b) {
        return renderNegated(b);
    }

    @Override
    public String renderFlagged(boolean b) {
        return renderNegated(b);
    }

    @Override
    public String lessThan() {
        return context.getString(R.string.operator_less_than);
    }

    @Override
    public String greaterThan() {
        return context.getString(R.string.operator_greater_than);
    }

    @Override
    public String lessOrEqual() {
        return context.getString(R.string.operator_less_or_equal);
    }

    @Override
    public String greaterOrEqual() {
        return context.getString(R.string.operator_greater_or_equal);
    }

    @Override
    public String equal() {
        return context.getString(R.string.operator_equal);
    }

    /**
     * Protected so a subclass can replace the fallback text of render, renderNegated,
     * renderBounded and renderSigned at once.
     */
    protected String getDefaultMessage() {
        return context.getString(R.string.order_condition_default);
    }

}
