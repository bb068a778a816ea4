/*
 * Supplies display symbols for five comparison operators.
 */
package com.fenvetro.dxmarket.client.numeric.format;

public interface OperatorSymbols {
    String lessThan();
    String greaterThan();
    String lessOrEqual();
    String greaterOrEqual();
    String equal();
}
