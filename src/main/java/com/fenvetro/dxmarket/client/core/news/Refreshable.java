/*
 * Receives onReset when a list update finds no view attached.
 */
package com.fenvetro.dxmarket.client.core.news;

public interface Refreshable {
    void onReset();
}
