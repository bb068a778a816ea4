/*
 * Marks an object that can be asked to refresh itself through one no-argument call.
 */
package com.fenvetro.dxmarket.client.util;

public interface Refreshable {
    void refresh();
}
