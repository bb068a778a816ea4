/*
 * Checks provider values against a ParameterRuleTO. init sets the provider and scale and must run
 * before check or getRoundedValue; setRule swaps the rule. check evaluates both expressions of
 * each non-empty bound, rounds them to the scale's step, encodes them with CompressedDecimal and
 * compares them using the bound's sign. It stores a message in slot 0 or 1 for each failing bound.
 * Only init and setRule clear messages, so a passing check leaves a message from an earlier
 * failing check in place.
 */
package com.fenvetro.dxmarket.rules.parameter;

import com.fenvetro.dxmarket.model.LongArrayTO;
import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.IntArrayList;

public class RuleEvaluatorImpl implements RuleEvaluator {
	private final NumberFormatBase formatter;
	private int formatMode = 0;
	private String[] messages = new String[2];
	private ParameterRuleTO rule = ParameterRuleTO.DEFAULT;
	private ValueProvider values;
	private double tolerance = 0;
	private int scale;

	public RuleEvaluatorImpl(NumberFormatBase formatter) {
		this.formatter = formatter;
	}

	private double evaluateExpression(ParameterRuleExpression expression) {
		return (double)evaluate(expression, new ExpressionEvaluator(values));
	}

	private static Object evaluate(ParameterRuleExpression expression, ExpressionVisitor visitor) {
		LongArrayTO values = expression.getValues();
		IntArrayList tokens = expression.getTokens();
		// For ExpressionEvaluator, mismatched or empty lists give NaN.
		if (values.size() != tokens.size() || tokens.size() == 0) {
			return visitor.getInitialValue();
		}
		// token 1: operator code, 2: literal value, 3: index into the value provider
		for (int i = 0; i < tokens.size(); i++) {
			int token = tokens.get(i);
			long value = values.get(i);
			// Tokens other than 1, 2 and 3 are skipped.
			switch (token) {
			case 3:
				visitor.appendValueAt((int)value);
				break;
			case 2:
				visitor.appendLong(value);
				break;
			case 1:
				visitor.appendOperator((int)value);
			}
		}
		return visitor.getResult();
	}

	private static boolean approxEquals(double a, double b, double tolerance) {
		return Math.abs(a - b) < tolerance;
	}

	private boolean compareWithSign(double a, double b, int sign) {
		switch (sign) {
		case 1:
			return a < b;
		case 2:
			return a > b;
		case 3:
			return a < b || approxEquals(a, b, tolerance);
		case 4:
			return a > b || approxEquals(a, b, tolerance);
		}
		throw new IllegalStateException("Illegal sign");
	}

	private boolean checkBound(ParameterRuleBound bound, int index, boolean up) {
		// The left bound ceils both of its values and the right bound truncates them. With scale 2
		// the step is 0.01, so 1.234 ceils to 1.24 and 1.239 truncates to 1.23.
		double precision = Math.pow(10, -scale);
		ParameterRuleExpression left = bound.getLeft();
		double leftValue = evaluateExpression(left);
		if (up) {
			leftValue = DecimalRounding.ceilToStep(leftValue, precision);
		} else {
			leftValue = DecimalRounding.truncateToStep(leftValue, precision);
		}
		long leftValueRounded = CompressedDecimal.encodeWithScale(leftValue, scale, scale);
		ParameterRuleExpression right = bound.getRight();
		double rightValue = evaluateExpression(right);
		if (up) {
			rightValue = DecimalRounding.ceilToStep(rightValue, precision);
		} else {
			rightValue = DecimalRounding.truncateToStep(rightValue, precision);
		}
		long rightValueRounded = CompressedDecimal.encodeWithScale(rightValue, scale, scale);
		// Both sides are compared as encoded longs, widened to double by the call.
		boolean matches = compareWithSign(leftValueRounded, rightValueRounded, bound.getSign());
		if (!matches) {
			// Format mode 0 prints the rounded right value as an amount; any other mode prints the
			// right expression itself through ExpressionPrinter.
			String strForm = formatMode == 0 ? formatter.formatAmount(rightValueRounded) :
				evaluateToString(bound.getRight());
			// The message puts the sign's symbol before the limit; for example, sign 4 gives ">= "
			// followed by the formatted text.
			messages[index] = getSignStr(bound.getSign()) + " " + strForm;
		}
		return matches;
	}

	private static String getSignStr(int sign) {
		switch (sign) {
		case 1:
			return "<";
		case 2:
			return ">";
		case 3:
			return "<=";
		case 4:
			return ">=";
		}
		throw new IllegalStateException("Illegal sign");
	}

	private String evaluateToString(ParameterRuleExpression expression) {
		return (String)evaluate(expression, new ExpressionPrinter(new StringBuilder(), formatter, values, scale));
	}

	private void clearMessages() {
		for (int i = 0; i < messages.length; i++) {
			messages[i] = null;
		}
	}

	@Override
	public void setFormatMode(int formatMode) {
		this.formatMode = formatMode;
	}

	@Override
	public void init(ValueProvider values, int scale) {
		this.scale = scale;
		// For scale 2 the tolerance is 0.001, a tenth of the rounding step.
		tolerance = Math.pow(10, -(scale + 1));
		this.values = values;
		clearMessages();
	}

	@Override
	public void setRule(ParameterRuleTO rule) {
		if (rule == null) {
			throw new IllegalArgumentException("Rule can't be null");
		}
		this.rule = rule;
		clearMessages();
	}

	@Override
	public boolean check() {
		boolean result = true;
		ParameterRuleBound leftBound = rule.getLeftBound();
		if (!ParameterRuleBound.EMPTY.equals(leftBound)) {
			result = checkBound(leftBound, 0, true);
		}
		ParameterRuleBound rightBound = rule.getRightBound();
		if (!ParameterRuleBound.EMPTY.equals(rightBound)) {
			// Because &= does not short-circuit, both bounds are always checked, so each failing
			// bound records its own message.
			result &= checkBound(rightBound, 1, false);
		}
		return result;
	}

	@Override
	public String getLeftMessage() {
		return messages[0];
	}

	@Override
	public String getRightMessage() {
		return messages[1];
	}

	@Override
	public long getRoundedValue() {
		// The default value is encoded at the scale without the step rounding that check applies.
		double value = evaluateExpression(rule.getDefaultValueExpression());
		return CompressedDecimal.encodeWithScale(value, scale, scale);
	}
}
