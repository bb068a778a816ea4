/*
 * Callback for StateModel state changes, given old and new values.
 */
package com.fenvetro.dxmarket.client.account;

public interface StateListener {

    void onStateChanged(int oldLevel, int newLevel);
}
