/*
 * Builds parameter rules with RuleBuilderImpl as postfix token sequences and runs them through
 * RuleEvaluatorImpl over a one-value ValueArray. The NumberFormatBase used parses and prints
 * through CompressedDecimal with a dot separator. The last test checks the DecimalRounding step
 * helpers on their own.
 */
package com.fenvetro.dxmarket.rules.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.mobtr.api.CompressedDecimal;

import org.junit.Test;

public class ParameterRuleTest {
    // operator codes: the high bits give the arity
    private static final int PLUS = 131073;
    private static final int TIMES = 131075;
    private static final int LEFT = 1;
    private static final int DEFAULT = 3;
    private static final int GREATER_OR_EQUAL = 4;

    private static final NumberFormatBase FORMAT = new NumberFormatBase() {
        public long parseAmount(String text, int digits) {
            return CompressedDecimal.encode(text);
        }

        public String getDecimalSeparator() {
            return ".";
        }

        public String formatAmount(long value) {
            return CompressedDecimal.toDisplayString(value);
        }
    };

    /**
     * Each evaluator gets the values, then 2, then the rule. The results the tests expect, such as
     * 2.45 and >= 1.50, are at two decimals.
     */
    private static RuleEvaluator evaluator(ParameterRuleTO rule, double... values) {
        RuleEvaluator evaluator = new RuleEvaluatorImpl(FORMAT);
        evaluator.init(new ValueArray(values), 2);
        evaluator.setRule(rule);
        return evaluator;
    }

    @Test
    public void defaultExpressionIsEvaluatedInPostfixOrder() {
        // value[0] * 2 + 0.25
        RuleBuilder builder = new RuleBuilderImpl();
        builder.begin(DEFAULT).addDefaultValue(0).addDouble(2).addFirstValue(TIMES)
                .addDouble(0.25).addFirstValue(PLUS).end();
        ParameterRuleTO rule = builder.build();

        // With value[0] = 1.1, multiplying by 2 gives 2.2, and adding 0.25 gives 2.45.
        assertEquals(2.45, CompressedDecimal.toDouble(evaluator(rule, 1.1).getRoundedValue()), 1e-9);
    }

    @Test
    public void leftBoundRoundsUpAndReportsTheFailedBound() {
        // value[0] >= 1.5, compared at two decimals
        RuleBuilder builder = new RuleBuilderImpl();
        builder.begin(LEFT).addDefaultValue(0).addSign(GREATER_OR_EQUAL).addDouble(1.5).end();
        ParameterRuleTO rule = builder.build();

        // 1.491 rounds up to 1.50 at two decimals and so meets the bound. 1.48 stays below it, and
        // the failed bound is printed with two decimals.
        RuleEvaluator passing = evaluator(rule, 1.491);
        assertTrue(passing.check());
        assertNull(passing.getLeftMessage());

        RuleEvaluator failing = evaluator(rule, 1.48);
        assertFalse(failing.check());
        assertEquals(">= 1.50", failing.getLeftMessage());
    }

    @Test
    public void printedBoundKeepsOperandsApart() {
        // value[0] >= 1.5 + 0.25, reported as the printed expression
        RuleBuilder builder = new RuleBuilderImpl();
        builder.begin(LEFT).addDefaultValue(0).addSign(GREATER_OR_EQUAL)
                .addDouble(1.5).addDouble(0.25).addFirstValue(PLUS).end();
        RuleEvaluator failing = evaluator(builder.build(), 1.5);
        // Format mode 1 prints the bound as its postfix tokens rather than the computed 1.75,
        // which the value 1.5 fails.
        failing.setFormatMode(1);

        assertFalse(failing.check());
        assertEquals(">= 1.5 0.25 + ", failing.getLeftMessage());
    }

    @Test
    public void decimalRoundingToSteps() {
        // roundToStep sends halves away from zero: 2.5 gives 3 and -2.5 gives -3.
        assertEquals(3, DecimalRounding.roundToStep(2.5, 1), 0);
        assertEquals(-3, DecimalRounding.roundToStep(-2.5, 1), 0);
        assertEquals(1.23, DecimalRounding.truncateToStep(1.239, 0.01), 0);
        assertEquals(1.24, DecimalRounding.ceilToStep(1.231, 0.01), 0);
        // truncateToStep goes down, not toward zero: -1.231 gives -1.24, just as 1.239 gives 1.23.
        assertEquals(-1.24, DecimalRounding.truncateToStep(-1.231, 0.01), 0);
    }
}
