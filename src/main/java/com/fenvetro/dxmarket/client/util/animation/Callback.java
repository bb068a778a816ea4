/*
 * Declares a single no-argument completion callback.
 */
package com.fenvetro.dxmarket.client.util.animation;

public interface Callback {
    void onComplete();
}
