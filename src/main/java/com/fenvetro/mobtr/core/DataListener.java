/*
 * Callback that refresh invokes with the subscription after marking it pending.
 */
package com.fenvetro.mobtr.core;

public interface DataListener {
    public void onRefresh(DataSubscription ds);
}
