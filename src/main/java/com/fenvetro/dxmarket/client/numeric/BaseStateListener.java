/*
 * Forwards editor events to an AbstractNumericField. A time change first refreshes its fields and
 * then reports onUpdate to the order's start() object, and a text change reports onClose.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.client.numeric.listener.PriceListener;

class BaseStateListener implements PriceListener {
  private final AbstractNumericField target;

  public BaseStateListener(AbstractNumericField target) {
    this.target = target;
  }

  @Override
  public void onTimeChanged(long time) {
    target.refreshFields();
    target.getOrder().start().onUpdate(target);
  }

  @Override
  public void onTextChanged(String text) {
    target.getOrder().start().onClose(target);
  }
}
