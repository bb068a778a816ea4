package com.fenvetro.dxmarket.model.trading.condition.order;

/**
 * Receives the conditions of an order through {@link ConditionOrder#visit}.
 */
public interface ConditionOrderHandler {
    void write(ConditionOrder order);
}
