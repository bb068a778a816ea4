/*
 * Implements ConditionListener with every visit method empty, so it does nothing for any part of a
 * condition. A subclass can override only the visits it needs.
 */
package com.fenvetro.dxmarket.client.quote;

import com.fenvetro.dxmarket.model.alert.condition.ConditionListener;
import com.fenvetro.dxmarket.model.alert.condition.Connector;
import com.fenvetro.dxmarket.model.alert.condition.InstrumentCondition;
import com.fenvetro.dxmarket.model.alert.condition.Period;
import com.fenvetro.dxmarket.model.alert.condition.ValueCondition;

public class EmptyBookListener implements ConditionListener {

	@Override
	public void visit(Period period) {}

	@Override
	public void visit(Connector connector) {}

	@Override
	public void visit(InstrumentCondition instrumentCondition) {}

	@Override
	public void visit(ValueCondition valueCondition) {}

}
