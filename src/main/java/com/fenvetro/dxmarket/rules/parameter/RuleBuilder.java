/*
 * Fluent contract for assembling a ParameterRuleTO one begin–end section at a time.
 */
package com.fenvetro.dxmarket.rules.parameter;

public interface RuleBuilder {
	RuleBuilder addDouble(double value);
    RuleBuilder begin(int boundType);
	void end();
	RuleBuilder addDefaultValue(int rounding);
	ParameterRuleTO build();
	RuleBuilder addFirstValue(int precision);
	RuleBuilder addSign(int sign);
}
