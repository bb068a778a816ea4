/*
 * Receives an expression's literals, indexed values and operator codes, then yields a result.
 */
package com.fenvetro.dxmarket.rules.parameter;

public interface ExpressionVisitor {

  Object getInitialValue();

  void appendLong(long value);

  void appendValueAt(int index);

  void appendOperator(int operator);

  Object getResult();

}
