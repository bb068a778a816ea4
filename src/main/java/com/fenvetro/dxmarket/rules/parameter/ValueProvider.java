/*
 * Indexed source of the numeric inputs that rule expressions read.
 */
package com.fenvetro.dxmarket.rules.parameter;

public interface ValueProvider {
	double valueAt(int index);
}
