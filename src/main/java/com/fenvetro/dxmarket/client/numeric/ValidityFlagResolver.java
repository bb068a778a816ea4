/*
 * Maps each validity flag to a fixed precision value through six flag groups, and returns -1 for a
 * flag in no group.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.api.orderissue.ValidityFlag;
import com.fenvetro.dxmarket.client.order.OrderValueProvider;

public class ValidityFlagResolver implements OrderValueProvider {

    /**
     * Each flag appears in exactly one group, so the order of checks in getPrecision does not
     * change the result.
     */
    private final ValidityFlag[] flagGroup1 = { ValidityFlag.FLAG_S };

    private final ValidityFlag[] flagGroup2 = { ValidityFlag.FLAG_N, ValidityFlag.FLAG_Q };

    private final ValidityFlag[] flagGroup3 = { ValidityFlag.FLAG_P, ValidityFlag.FLAG_V };

    private final ValidityFlag[] flagGroup4 = { ValidityFlag.FLAG_O };

    private final ValidityFlag[] flagGroup5 = { ValidityFlag.FLAG_U, ValidityFlag.FLAG_R };

    private final ValidityFlag[] flagGroup6 = { ValidityFlag.FLAG_T };

    /**
     * Linear scan that stops at the first match; an empty array gives false, and the flag must not
     * be null because equals is called on it.
     */
    public static boolean containsValidity(ValidityFlag flag, ValidityFlag[] flags) {
        int position = 0;
        boolean contains = false;
        while (!contains && position < flags.length) {
            contains = flag.equals(flags[position]);
            position++;
        }
        return contains;
    }

    @Override
    public int getPrecision(ValidityFlag flag) {

        // For example, FLAG_Q misses groups 1, 5, 3 and 6, then matches group 2 and gives 16.
        if (containsValidity(flag, flagGroup1)) {
            return 4;
        }
        if (containsValidity(flag, flagGroup5)) {
            return 1;
        }
        if (containsValidity(flag, flagGroup3)) {
            return 2;
        }
        if (containsValidity(flag, flagGroup6)) {
            return 8;
        }
        if (containsValidity(flag, flagGroup2)) {
            return 16;
        }
        if (containsValidity(flag, flagGroup4)) {
            return 32;
        }
        // Any flag outside the six groups gives -1.
        return -1;
    }

}
