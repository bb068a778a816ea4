/*
 * Callback pair from which AuthStateTO.visit picks by state code.
 */
package com.fenvetro.dxmarket.auth.state;

public interface AuthStateVisitor {
    void onStateOne();
    void onStateTwo();
}
