/*
 * Returns the precision to use for a given validity flag.
 */
package com.fenvetro.dxmarket.client.order;

import com.fenvetro.dxmarket.api.orderissue.ValidityFlag;

public interface OrderValueProvider {

    public int getPrecision(ValidityFlag type);
}
