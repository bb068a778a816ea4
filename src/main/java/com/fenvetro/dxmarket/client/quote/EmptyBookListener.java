package com.fenvetro.dxmarket.client.quote;

import com.fenvetro.dxmarket.model.alert.condition.ChangeEvent;
import com.fenvetro.dxmarket.model.alert.condition.ConditionListener;
import com.fenvetro.dxmarket.model.alert.condition.PriceCondition;
import com.fenvetro.dxmarket.model.alert.condition.ValueCondition;
import com.fenvetro.dxmarket.model.alert.condition.ValueKind;

/**
 * ConditionListener that ignores every change. It can be used where a listener is required but
 * updates are not needed.
 */
public class EmptyBookListener implements ConditionListener {

	@Override
	public void setChangeEvent(ChangeEvent changeEvent) {}

	@Override
	public void setValueKind(ValueKind valueKind) {}

	@Override
	public void setPriceCondition(PriceCondition priceCondition) {}

	@Override
	public void setValueCondition(ValueCondition valueCondition) {}

}
