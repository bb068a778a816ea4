/*
 * Gives an OrderRow's PriceEditor a rule evaluator that accepts every value and shows no messages.
 * Its only link to the row is getRoundedValue, which reports the row's last sanitized quote value.
 */
package com.fenvetro.dxmarket.client.quote;

import com.fenvetro.dxmarket.rules.parameter.ParameterRuleTO;
import com.fenvetro.dxmarket.rules.parameter.RuleEvaluator;
import com.fenvetro.dxmarket.rules.parameter.ValueProvider;

class RowAdapter implements RuleEvaluator {
	private final OrderRow row;

	public RowAdapter(OrderRow row) {
		this.row = row;
	}

	@Override
	public void setFormatMode(int value) {}

	@Override
	public void init(ValueProvider valueProvider, int i) {}

	@Override
	public void setRule(ParameterRuleTO rule) {}

	@Override
	public boolean check() {
		return true;
	}

	@Override
	public String getLeftMessage() {
		return "";
	}

	@Override
	public String getRightMessage() {
		return "";
	}

	@Override
	public long getRoundedValue() {
		return row.getStoredValue();
	}
}
