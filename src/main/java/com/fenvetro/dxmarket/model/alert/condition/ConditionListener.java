package com.fenvetro.dxmarket.model.alert.condition;

/**
 * Visitor of the parts of a Condition, called by Condition.accept in the order operand, period,
 * connector, value.
 */
public interface ConditionListener {
    void visit(InstrumentCondition instrumentCondition);

    void visit(Period period);

    void visit(Connector connector);

    void visit(ValueCondition valueCondition);
}
