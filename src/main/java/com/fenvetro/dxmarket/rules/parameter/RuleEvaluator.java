package com.fenvetro.dxmarket.rules.parameter;

/**
 * Call init and setRule before check; each one clears earlier messages.
 */
public interface RuleEvaluator {
    void setFormatMode(int mode);
    void init(ValueProvider values, int scale);
    void setRule(ParameterRuleTO rule);
    boolean check();
	String getLeftMessage();
	String getRightMessage();
	long getRoundedValue();
}
