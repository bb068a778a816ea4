/*
 * Evaluates a postfix expression on a growable double stack, acting as the ExpressionVisitor that
 * RuleEvaluatorImpl.evaluate drives token by token. Literals and provider values are pushed. Each
 * operator pops one, two or three operands, chosen by its arity bits, applies the matching case
 * and pushes the result. Comparison and logical cases yield 1 or -1, and any value above 0 counts
 * as true. getResult is called after the last token and throws if more than one value remains.
 */
package com.fenvetro.dxmarket.rules.parameter;

import com.fenvetro.mobtr.api.CompressedDecimal;

public class ExpressionEvaluator implements ExpressionVisitor {

	private final ValueProvider values;

	public ExpressionEvaluator(ValueProvider values) {
		this.values = values;
	}

	private double applyUnary(int opcode, double a) {
		switch (opcode) {
		case 65543:
			return a > 0 ? -1 : 1;
		case 65546:
			return Math.abs(a);
		default:
			throw new IllegalArgumentException("Illegal operation: " + opcode);
		}
	}

	// a is the top of the stack, b the value pushed before it
	private double applyBinary(int opcode, double a, double b) {
		switch (opcode) {
		case 131073:
			return b + a;
		case 131074:
			return b - a;
		case 131075:
			return b * a;
		case 131076:
			return b / a;
		case 131080:
			return a > 0 && b > 0 ? 1 : -1;
		case 131081:
			return a > 0 || b > 0 ? 1 : -1;
		case 131078:
			return Double.compare(b, a) == 0 ? 1 : -1;
		case 131083:
			return b < a ? 1 : -1;
		case 131084:
			return b > a ? 1 : -1;
		case 131085:
			return b <= a ? 1 : -1;
		case 131086:
			return b >= a ? 1 : -1;
		default:
			throw new IllegalArgumentException("Illegal operation: " + opcode);
		}
	}

	private double applyTernary(int opcode, double a, double b, double c) {
		switch (opcode) {
		case 196613:
			// The condition is popped last, so it is pushed first, then the value for true, then
			// the value for false.
			return c > 0 ? b : a;
		default:
			throw new IllegalArgumentException("Illegal operation: " + opcode);
		}
	}

	private double[] stack = new double[10];
	private int top = -1;

	private void push(double value) {
		if (top + 1 == stack.length) {
			// Grows by half when full, for example from 10 slots to 15.
			double[] largerStack = new double[stack.length * 3 / 2];
			System.arraycopy(stack, 0, largerStack, 0, stack.length);
			stack = largerStack;
		}
		stack[++top] = value;
	}

	private double pop() {
		return stack[top--];
	}

	@Override
	public Object getInitialValue() {
		// This is the result when an expression's lists are empty or differ in length.
		return Double.NaN;
	}

	@Override
	public void appendOperator(int operator) {
		double result;
		// the high bits of the operator code give its arity
		switch (operator & ~0xffff) {
		case 65536:
			result = applyUnary(operator, pop());
			break;
		case 131072:
			result = applyBinary(operator, pop(), pop());
			break;
		case 196608:
			result = applyTernary(operator, pop(), pop(), pop());
			break;
		default:
			throw new IllegalStateException("Wrong operation " + operator);
		}
		push(result);
	}

	@Override
	public void appendLong(long arg) {
		push(CompressedDecimal.toDouble(arg));
	}

	@Override
	public Object getResult() {
		double answer = pop();
		if (top >= 0) {
			throw new IllegalStateException("Impossible state: stack is not empty");
		}
		return answer;
	}

	@Override
	public void appendValueAt(int index) {
		push(values.valueAt(index));
	}
}
