/*
 * Extends the comparison-operator symbols with five render variants (plain, negated, bounded,
 * signed, quoted), each overloaded with no argument, a String key or a boolean key, plus a
 * boolean-and-value render and a flagged form.
 */
package com.fenvetro.dxmarket.client.numeric.format;

public interface ExtendedOperatorSymbols extends OperatorSymbols {
    String render();
    String renderNegated();
    String renderBounded();
    String renderSigned();
    String renderQuoted();

    String render(String key);
    String renderNegated(String key);
    String renderBounded(String key);
    String renderSigned(String key);
    String renderQuoted(String key);

    String render(boolean key);
    /**
     * The only overload that takes both a boolean key and a String value.
     */
    String render(boolean key, String value);
    String renderNegated(boolean key);
    String renderBounded(boolean key);
    String renderSigned(boolean key);
    String renderQuoted(boolean key);

    String renderFlagged(boolean key);
}
