/*
 * Relays editor events to an OrderStateBase: a time change recomputes derived values and then
 * reports onClose, and a text change reports onCancel.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.client.numeric.listener.PriceListener;

class PriceLevelListener implements PriceListener {
  private OrderStateBase target;

  public PriceLevelListener(OrderStateBase target) {
    this.target = target;
  }

  @Override
  public void onTimeChanged(long time) {
    target.recalculate();
    target.getOrder().start().onClose(target);
  }

  @Override
  public void onTextChanged(String text) {
    target.getOrder().start().onCancel(target);
  }
}
