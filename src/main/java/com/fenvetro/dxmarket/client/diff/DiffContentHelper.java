/*
 * Supplies DiffTool's item key and its content-equality test.
 */
package com.fenvetro.dxmarket.client.diff;

public interface DiffContentHelper {
    String keyOf(Object item);

    boolean isSame(Object updItem, Object curItem);
}
