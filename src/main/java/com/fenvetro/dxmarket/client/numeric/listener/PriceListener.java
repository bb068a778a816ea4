package com.fenvetro.dxmarket.client.numeric.listener;

/**
 * Listener of PriceEditor events
 */
public interface PriceListener {
    /** value has changed **/
    void onTimeChanged(long price);
    /** field text has changed **/
    void onTextChanged(String text);
}
