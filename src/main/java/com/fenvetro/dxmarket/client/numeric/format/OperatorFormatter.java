/*
 * Replaces the operator in a value of the form "operator operand" with the symbol the given
 * OperatorSymbols supplies and keeps the second word. All three Formatter methods share one path:
 * split on single spaces, map the first word through symbolFor, then join with one space. The
 * start and end bounds are never read.
 */
package com.fenvetro.dxmarket.client.numeric.format;

/**
 * Formatter that replaces the leading comparison operator of a value with its symbol
 */
public class OperatorFormatter implements Formatter {

    @Override
    public String format(String value, OperatorSymbols symbols) {
        // A value with no space yields one word, so words[1] throws
        // ArrayIndexOutOfBoundsException; extra words are dropped, e.g. "> 5 x" gives
        // greaterThan() + " 5".
        String[] words = value.split(" ");
        String symbol = symbolFor(symbols, words[0]);
        return symbol + " " + words[1];
    }

    @Override
    public String formatText(String value, OperatorSymbols symbols, int start, int end) {
        String[] words = value.split(" ");

        String symbol = symbolFor(symbols, words[0]);
        return symbol + " " + words[1];
    }

    @Override
    public FormattedValue format(String value, OperatorSymbols symbols, int start, int end) {
        String[] words = value.split(" ");

        String symbol = symbolFor(symbols, words[0]);
        // The negation flag is always false here.
        return new FormattedValue(symbol + " " + words[1],false);
    }



    private String symbolFor(OperatorSymbols symbols, String operator) {
        if (">".equals(operator)) {
            return symbols.greaterThan();
        } else if ("<".equals(operator)) {
            return symbols.lessThan();
        } else if (">=".equals(operator)) {
            return symbols.greaterOrEqual();
        } else if ("<=".equals(operator)) {
            return symbols.lessOrEqual();
        } else {
            // Matching is exact, so any other operator, such as "=" or "!=", falls back to the
            // equal symbol.
            return symbols.equal();
        }
    }
}
