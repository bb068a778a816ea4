/*
 * Holds formatted text together with a negation flag; the ranged Formatter.format overload returns
 * it.
 */
package com.fenvetro.dxmarket.client.numeric.format;

public class FormattedValue {
    final private String text;
    /**
     * Final and set only by the constructor.
     */
    final private boolean negated;

    public FormattedValue(String text, boolean negated) {
        this.text = text;
        this.negated = negated;
    }

    public String getText() {
        return text;
    }

    public boolean isNegated() {
        return negated;
    }
}
