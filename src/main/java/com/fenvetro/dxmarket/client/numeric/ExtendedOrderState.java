/*
 * Extends the base order state with two optional sub-fields, basic and extended, each switched on
 * by its own flag. Incoming data sets the flags unless the matching enabled switch is off, and it
 * feeds both sub-fields. Recalculation, market items, refresh and side changes are forwarded to
 * both sub-fields. createDisplay wraps the base builder and attaches only the sub-field displays
 * whose flag is on, and isInputValid requires those same sub-fields to be complete.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.order.OrderHandler;
import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.api.order.details.OrderDetailsBase;
import com.fenvetro.dxmarket.model.agreement.data.ExtendedOrderData;
import com.fenvetro.dxmarket.model.agreement.data.OrderDataView;
import com.fenvetro.dxmarket.model.agreement.request.ExtendedOrderDetailsBuilder;
import com.fenvetro.dxmarket.model.agreement.display.ExtendedDisplay;
import com.fenvetro.dxmarket.model.agreement.display.SimpleDisplay;
import com.fenvetro.dxmarket.model.order.template.OrderTemplate;
import com.fenvetro.dxmarket.model.agreement.request.OrderDetailsBuilder;

public abstract class ExtendedOrderState extends OrderStateBase {
  /**
   * These gate whether applyData may overwrite valueFlag and secondFlag; they start true and only
   * copyFrom changes them.
   */
  private boolean valueEnabled = true;
  private boolean secondEnabled = true;

  private boolean valueFlag;
  private boolean secondFlag;
  private boolean flagOne;
  private boolean flagTwo;

  private BasicNumericField basic; 
  private ExtendedNumericField extended;

  public ExtendedOrderState(Order editor, OrderEntryTypeTO entryType) {
    super(editor, entryType);

    basic = new BasicNumericField(editor);
    extended = new ExtendedNumericField(editor);
  }

  private ExtendedOrderData toExtended(OrderDetailsBase info) {
    return (ExtendedOrderData) info;
  }
 
  @Override
  protected void recalculate() {
    super.recalculate();
    // This runs after the base has re-rounded the primary value, so both sub-fields receive the
    // updated primary time.
    long val = getPrimaryField().getTime();
    basic.setLastTime(val);
    extended.setLastTime(val);
  }

  @Override
  public OrderTemplate createDisplay(boolean partial) {
    // The subtype's primary model becomes the base details of the wrapping builder.
    OrderDetailsBuilder aother = (OrderDetailsBuilder) super.createDisplay(partial);
    ExtendedOrderDetailsBuilder builder = new ExtendedOrderDetailsBuilder();
    builder.setBaseDetails(aother);

    // A partial display omits the flag values but still attaches the display of every sub-field
    // whose flag is on.
    if (!partial) {
      builder.setSecondFlag(secondFlag);
      builder.setValueFlag(valueFlag);
    }
    if (isSecondFlag()) {
      builder.setExtraDetails((ExtendedDisplay) extended.createDisplay(partial));
    }
    if (isValueFlag()) {
      builder.setFlagDetails((SimpleDisplay) basic.createDisplay(partial));
    }
    return builder;
  }

  @Override
  protected OrderDetailsBase viewOf(OrderDetailsBase info) {
    return toDetails(info);
  }

  @Override
  public void copyFrom(OrderHandler other) {
    super.copyFrom(other);

    // When the source is not an extended state, only the base part is copied, and the flags and
    // sub-fields keep their values.
    if (other instanceof ExtendedOrderState) {
      ExtendedOrderState ether = (ExtendedOrderState) other;

      valueEnabled = ether.valueEnabled;
      secondEnabled = ether.secondEnabled;

      // Sub-field contents are copied only for flags set on the source, and before the flags
      // themselves, so the notifications fired by the setters come after the copied values are in
      // place.
      if (ether.valueFlag) {
        basic.copyFrom(ether.basic);
      }
      if (ether.secondFlag) {
        extended.copyFrom(ether.extended);
      }

      setSecondFlag(ether.secondFlag);
      setValueFlag(ether.valueFlag);
    }
  }

  @Override
  protected void applyData(OrderDetailsBase info) {
    super.applyData(info);

    ExtendedOrderData ether = toExtended(info);

    // With the enabled switch off, the flag keeps its current value whatever the incoming data
    // says.
    if (valueEnabled) {
      setValueFlag(ether.hasValueFlag());
    }
    if (secondEnabled) {
      setSecondFlag(ether.hasSecondFlag());
    }
    flagOne = ether.isFlagOne();
    flagTwo = ether.isFlagTwo();

    // Both sub-fields receive their data even while their flag is off.
    basic.applyData(ether.getFlagData());
    extended.applyData(ether.getExtraData());
  }

  @Override
  protected void applyMarketItem(MarketItem item) {
    super.applyMarketItem(item);
    basic.applyMarketItem(item);
    extended.applyMarketItem(item);
  }

  @Override
  protected OrderDataView toDetails(OrderDetailsBase info) {
    return toExtended(info).getDetails();
  }

  @Override
  public void reset() {
    super.reset();

    // Only sub-fields whose flag is on are reset.
    if (isSecondFlag()) {
      extended.reset();
    }
    if (isValueFlag()) {
      basic.reset();
    }
  }

  @Override
  protected void applyState(boolean m) {
    super.applyState(m);
    updateExtras(m);
  }

  /**
   * Both sub-fields (take profit, stop loss) take the side opposite to the order.
   */
  protected void updateExtras(boolean flag) {
    basic.applyStickyState(!flag);
    extended.applyStickyState(!flag);
  }

  @Override
  protected void refresh() {
    super.refresh();
    basic.refresh();
    extended.refresh();
  }

  protected void setValueFlag(boolean flag) {
    // Each setter notifies only on an actual change: a value flag change reports onOpen, and a
    // second flag change reports onUpdate.
    if (this.valueFlag != flag) {
      this.valueFlag = flag;
      getOrder().start().onOpen(this);
    }
  }

  protected void setSecondFlag(boolean flag) {
    if (secondFlag != flag) {
      secondFlag = flag;
      getOrder().start().onUpdate(this);
    }
  }

  @Override
  protected void refreshFields() {
    // The base re-selects the primary step first, then the editors of both sub-fields are
    // refreshed.
    super.refreshFields();
    resetExtras();
  }

  @Override
  protected boolean isInputValid() {
    boolean available = super.isInputValid();

    // isComplete is called even when available is already false.
    if (isValueFlag()) {
      available = basic.isComplete() && available;
    }
    if (isSecondFlag()) {
      available = extended.isComplete() && available;
    } 
    return available;
  }

  public boolean isValueFlag() {
    return valueFlag;
  }

  public boolean isSecondFlag() {
    return secondFlag;
  }

  protected void resetExtras() {
    basic.refreshEditors();
    extended.refreshEditors();
  }
}
