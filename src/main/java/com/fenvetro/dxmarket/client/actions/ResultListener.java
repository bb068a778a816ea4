/*
 * Callback for an action's completion, receiving the source object and whether it succeeded.
 */
package com.fenvetro.dxmarket.client.actions;

public interface ResultListener {

    public void onResult(Object newName, boolean result);
}
