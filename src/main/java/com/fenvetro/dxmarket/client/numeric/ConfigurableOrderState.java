/*
 * Order state whose entry type can be replaced after construction. The superclass always receives
 * DEFAULT, while setType changes the value that getStatus returns. createPrimaryModel picks its
 * builder from that current type, and toDetails uses the incoming details directly as the view.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.api.order.details.OrderDetailsBase;
import com.fenvetro.dxmarket.model.agreement.data.OrderDataView;
import com.fenvetro.dxmarket.model.agreement.request.LimitOrderDetailsBuilder;
import com.fenvetro.dxmarket.model.agreement.request.OrderDetailsBuilder;
import com.fenvetro.dxmarket.model.agreement.request.TrailingOrderDetailsBuilder;

class ConfigurableOrderState extends OrderStateBase {
  private OrderEntryTypeTO type = OrderEntryTypeTO.DEFAULT;

  public ConfigurableOrderState(Order editor) {
    super(editor, OrderEntryTypeTO.DEFAULT);
  }

  @Override
  public OrderEntryTypeTO getStatus() {
    return type;
  }

  void setType(OrderEntryTypeTO entryType) {
    this.type = entryType;
  }

  @Override
  protected OrderDataView toDetails(OrderDetailsBase od) {
    return (OrderDataView) od;
  }

  @Override
  protected OrderDetailsBuilder createPrimaryModel() {
    // Any type whose enum is not LIMIT, including whatever DEFAULT carries, gets a trailing
    // builder.
    return getStatus().getType().equals(OrderEntryTypeEnum.LIMIT) ? 
        new LimitOrderDetailsBuilder() :
        new TrailingOrderDetailsBuilder();
  }
}
