/*
 * Builds a ParameterRuleTO as a small state machine. begin opens the left bound, the right bound
 * or the default value; the add calls append token and value pairs to pending lists; end stores
 * them. For a bound, entries added before addSign become its left expression, and entries added
 * after it become its right expression at end. The default value takes everything added before end
 * and accepts no sign. build freezes and returns the rule and starts a new one.
 */
package com.fenvetro.dxmarket.rules.parameter;

import com.fenvetro.dxmarket.model.LongArrayTO;
import com.fenvetro.mobtr.api.IntArrayList;

public class RuleBuilderImpl implements RuleBuilder {
	/**
	 * Section codes; NONE means no section is open.
	 */
	private static final int NONE = 0;
	private static final int LEFT = 1;
	private static final int RIGHT = 2;
	private static final int DEFAULT = 3;
	private ParameterRuleTO rule = new ParameterRuleTO();
	private int boundType = NONE;
	private boolean signSet = false;
	private LongArrayTO values = new LongArrayTO();
	private IntArrayList tokens = new IntArrayList();

	private void checkBegun() {
		if (boundType == NONE) {
			throw new IllegalStateException("Begin must be called first");
		}
	}

	/**
	 * Hands the pending lists to a new expression and starts fresh ones, so later appends cannot
	 * change the stored expression.
	 */
	private ParameterRuleExpression flushExpression() {
		ParameterRuleExpression expression = new ParameterRuleExpression();
		expression.setTokens(tokens);
		expression.setValues(values);
		tokens = new IntArrayList();
		values = new LongArrayTO();
		return expression;
	}

	private static String boundName(int boundType) {
		if (boundType == LEFT) {
			return "FirstBound";
		} else if (boundType == RIGHT) {
			return "SecondBound";
		} else if (boundType == DEFAULT) {
			return "Default";
		} else {
			return "unknown" + boundType;
		}
	}

	@Override
	public RuleBuilder addDouble(double value) {
		checkBegun();
		tokens.add(2);
		values.add(value);
		return this;
	}

	@Override
	public RuleBuilder begin(int boundType) {
		if (this.boundType > NONE) {
			throw new IllegalStateException("Already working on " + boundName(this.boundType));
		}
		// A section counts as already set once the rule's field no longer equals EMPTY, so each
		// section can be built only once per rule.
		if (boundType == LEFT && !rule.getLeftBound().equals(ParameterRuleBound.EMPTY)
			|| boundType == RIGHT && !rule.getRightBound().equals(ParameterRuleBound.EMPTY)
			|| boundType == DEFAULT && !rule.getDefaultValueExpression().equals(ParameterRuleExpression.EMPTY))
		{
			throw new IllegalStateException(boundName(boundType) + " is already set");
		}
		this.boundType = boundType;
		return this;
	}

	@Override
	public void end() {
		checkBegun();
		// LEFT and RIGHT sections need a sign before end; DEFAULT needs none.
		if (!signSet && this.boundType < DEFAULT) {
			throw new IllegalStateException("Sign hasn't been set to " + boundName(this.boundType));
		}
		ParameterRuleBound bound;
		switch (boundType) {
		case RuleBuilderImpl.LEFT:
			bound = rule.getLeftBound();
			// The bound created in addSign is still writable here, because the rule is frozen only
			// in build.
			bound.setRight(flushExpression());
			break;
		case RuleBuilderImpl.RIGHT:
			bound = rule.getRightBound();
			bound.setRight(flushExpression());
			break;
		case RuleBuilderImpl.DEFAULT:
			rule.setDefaultValueExpression(flushExpression());
		}
		boundType = NONE;
		signSet = false;
	}

	@Override
	public RuleBuilder addDefaultValue(int index) {
		checkBegun();
		tokens.add(3);
		values.add(index);
		return this;
	}

	@Override
	public ParameterRuleTO build() {
		if (boundType > NONE) {
			throw new IllegalStateException("end() should be called first");
		}
		ParameterRuleTO result = rule;
		result.markReadOnly();
		rule = new ParameterRuleTO();
		return result;
	}

	@Override
	public RuleBuilder addFirstValue(int index) {
		checkBegun();
		tokens.add(1);
		values.add(index);
		return this;
	}

	@Override
	public RuleBuilder addSign(int sign) {
		checkBegun();
		if (signSet) {
			throw new IllegalStateException("Can't add more than one sign");
		}
		if (boundType == DEFAULT) {
			throw new IllegalStateException("Can't add sign to default value");
		}
		ParameterRuleBound bound = new ParameterRuleBound();
		bound.setSign(sign);
		ParameterRuleExpression expression = flushExpression();
		bound.setLeft(expression);
		if (boundType == LEFT) {
			rule.setLeftBound(bound);
		} else {
			rule.setRightBound(bound);
		}
		signSet = true;
		return this;
	}

}
