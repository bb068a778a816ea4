/*
 * Extended order state fixed to POSITION entries, with the type built once at construction through
 * createType. Every display starts from a SimpleOrderDetailsBuilder, which the extended layer then
 * wraps.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.model.agreement.request.OrderDetailsBuilder;
import com.fenvetro.dxmarket.model.agreement.request.SimpleOrderDetailsBuilder;

public class DefaultOrderState extends ExtendedOrderState {
  public DefaultOrderState(Order editor) {
    super(editor, createType(OrderEntryTypeEnum.POSITION));
  }

  @Override
  protected OrderDetailsBuilder createPrimaryModel() {
    return new SimpleOrderDetailsBuilder();
  }
}
