/*
 * Callback that receives one selected int value, passed as period.
 */
package com.fenvetro.dxmarket.client.ui.generic;

public interface ValueListener {

    void onValueSelected(int period);
}
