/*
 * Renders an expression as text as the ExpressionVisitor callbacks arrive, appending each value
 * and operator, followed by a space, to a caller-supplied StringBuilder. Indexed values come from
 * a ValueProvider and are encoded at the fixed scale before formatting, while literal longs are
 * formatted directly. getResult returns everything the builder holds.
 */
package com.fenvetro.dxmarket.rules.parameter;

import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.mobtr.api.CompressedDecimal;

// package visibility
class ExpressionPrinter implements ExpressionVisitor {

  /**
   * Supplied by the caller and never cleared here, so any text already in it appears at the start
   * of the result.
   */
  private final StringBuilder builder;
  private final ValueProvider values;
  private final int scale;
  private final NumberFormatBase formatter;

  public ExpressionPrinter(StringBuilder builder, NumberFormatBase formatter, ValueProvider values, int scale) {
    this.builder = builder;
    this.values = values;
    this.scale = scale;
    this.formatter = formatter;
  }

  @Override
  public Object getInitialValue() {
    // Returns an empty string regardless of what the builder holds.
    return "";
  }

  @Override
  public void appendValueAt(int index) {
    // The value at index is encoded with scale passed as both scale arguments, and the encoded
    // number is then turned into text by formatAmount.
    builder.append(
        formatter.formatAmount(CompressedDecimal.encodeWithScale(values.valueAt(index), scale, scale))
    ).append(' ');
  }

  @Override
  public void appendOperator(int operator) {
    final String s;
    // Codes not listed here get an empty symbol, so the output gains only the space.
    switch (operator) {
    case 131075:
      s = "*";
      break;
    case 131076:
      s = "/";
      break;
    case 131073:
      s = "+";
      break;
    case 131074:
      s = "-";
      break;
    case 131083:
      s = "<";
      break;
    case 131084:
      s = ">";
      break;
    case 131085:
      s = "<=";
      break;
    case 131086:
      s = ">=";
      break;
    case 65543:
      s = "!";
      break;
    case 131078:
      s = "eq";
      break;
    case 131080:
      s = "and";
      break;
    case 131081:
      s = "or";
      break;
    case 196613:
      s = "if";
      break;
    case 65546:
      s = "abs";
      break;
    default:
      s = "";
    }
    // Every operator, known or not, is followed by one space. Values from appendValueAt and
    // appendLong are likewise followed by one space.
    builder.append(s).append(' ');
  }

  @Override
  public void appendLong(long value) {
    builder.append(formatter.formatAmount(value)).append(' ');
  }

  @Override
  public Object getResult() {
    // Includes the trailing space: appendLong(a), appendLong(b), appendOperator(131073) give
    // formatted a, space, formatted b, space, "+ ".
    return builder.toString();
  }
}
