package com.fenvetro.dxmarket.model.alert.condition;

/**
 * A part of an alert's conditions that hands itself to a ConditionListener.
 */
public interface ConditionNode {
    void accept(ConditionListener listener);
}
