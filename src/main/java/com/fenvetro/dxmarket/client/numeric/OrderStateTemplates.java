/*
 * Builds two fixed ParameterRuleTO instances with RuleBuilder. sharedRule holds two begin/end
 * groups and is used by the stop, fill and aux evaluators, and expiryRule holds one group and is
 * used by the expiry evaluator. Each call builds a new instance, so callers that need one shared
 * rule must keep the returned object.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.rules.parameter.ParameterRuleTO;
import com.fenvetro.dxmarket.rules.parameter.RuleBuilder;
import com.fenvetro.dxmarket.rules.parameter.RuleBuilderImpl;

public class OrderStateTemplates {

  public static ParameterRuleTO sharedRule() {
    RuleBuilder builder = new RuleBuilderImpl();

    builder.begin(3);
    builder.addDefaultValue(3);
    builder.addDefaultValue(5);
    builder.addFirstValue(131075);
    builder.addDefaultValue(8);
    builder.addFirstValue(131075);
    builder.end();

    builder.begin(1);
    builder.addDefaultValue(0);
    builder.addSign(4);
    builder.addDefaultValue(3);
    builder.addDefaultValue(8);
    builder.addFirstValue(131075);
    builder.end();

    return builder.build();
  }

  public static ParameterRuleTO expiryRule() {
    RuleBuilder builder = new RuleBuilderImpl();
    builder.begin(3);
    builder.addDefaultValue(3);
    builder.addDefaultValue(7);
    builder.addDefaultValue(3);
    builder.addFirstValue(131076);
    builder.addDefaultValue(8);
    builder.addFirstValue(131076);
    builder.addDouble(0.0);
    builder.addFirstValue(196613);
    builder.end();

    return builder.build();
  }
}
