/*
 * PriceEditor's validation outcome; value stays 0 when input is rejected.
 */
package com.fenvetro.dxmarket.client.numeric.listener;

class EditResult {
    public boolean accepted;
    public long value;
}
