/*
 * Stop order state that switches between a fixed primary value and a trailing offset held in
 * trailingField. The first applyData decides the mode from the details, and turning trailing on
 * clears both extended flags. refreshTrailing then makes the field for that mode the active
 * editor. In trailing mode the display carries the offset and input is valid only when the
 * trailing field also has no text; otherwise the offset sent is zero.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.order.OrderCreator;
import com.fenvetro.dxmarket.client.numeric.listener.PriceEditor;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.model.agreement.data.ExtendedOrderData;
import com.fenvetro.dxmarket.api.order.details.OrderDetailsBase;
import com.fenvetro.dxmarket.model.agreement.data.TrailingOrderData;
import com.fenvetro.dxmarket.model.agreement.request.ExtendedOrderDetailsBuilder;
import com.fenvetro.dxmarket.model.order.template.OrderTemplate;
import com.fenvetro.dxmarket.model.agreement.request.OrderDetailsBuilder;
import com.fenvetro.dxmarket.model.agreement.request.TrailingOrderDetailsBuilder;
import com.fenvetro.dxmarket.orderissue.StopType;
import com.fenvetro.dxmarket.rules.parameter.RuleEvaluator;
import com.fenvetro.dxmarket.rules.parameter.RuleEvaluatorImpl;

/**
 * Holds trailing parameters
 */
public class TrailingOrderState extends ExtendedOrderState {
  /**
   * True until the first applyData sets the mode; later data does not change the mode here.
   */
  private boolean initial = true;

  private boolean trailing;
  private boolean bound;

  private final RuleEvaluator offset;

  private final RuleEvaluator minStep;

  private final RuleEvaluator maxStep;

  private final PriceEditor trailingField;

  /**
   * Derived once from the entry type and written into every primary model.
   */
  private final StopType stopType;

  public TrailingOrderState(Order editor, OrderEntryTypeTO entryType) {
    super(editor, entryType);

    stopType = OrderCreator.getStopType(entryType);
    offset = new RuleEvaluatorImpl(getNumberFormat());

    int decimals = editor.stop().getDecimalPlaces();

    minStep = new RuleEvaluatorImpl(getNumberFormat());
    minStep.setFormatMode(decimals);

    maxStep = new RuleEvaluatorImpl(getNumberFormat());
    maxStep.setFormatMode(decimals);

    trailingField = new PriceEditor(offset, 0, new SimpleValueListener(this), getContext(), getNumberFormat());

    // The trailing field links to primary with the min/max step evaluators, and primary links back
    // to the trailing field with the offset evaluator.
    trailingField.addListener(getPrimaryField(), minStep, maxStep); 
    getPrimaryField().addListener(trailingField, offset, offset);
  }

  private void setActiveAndReset(boolean trailing) {
    // Turning trailing on clears both extended flags, which fires onOpen or onUpdate if they were
    // set.
    this.trailing = trailing;

    refreshTrailing(false);
    initial = false;

    if (trailing) {
      setValueFlag(false);
      setSecondFlag(false);
    }
  }

  private void refreshTrailing(boolean update) {
    // With update true, the primary field is also reset when it becomes the active editor. The
    // method ends with refresh, which reaches both extended sub-fields.
    removeFromQueue();
    if (trailing) {
      getEditors().add(trailingField);
    } else {
      getEditors().add(getPrimaryField());
      if (update) {
        getPrimaryField().reset();
      }
    }
    refresh();
  }

  @Override
  protected void removeFromQueue() {
    super.removeFromQueue();
    getEditors().remove(trailingField);
  }

  public boolean isTrailing() {
    return trailing;
  }

  @Override
  public boolean canCancel() {
    // The state can never be cancelled while trailing.
    return !trailing && super.canCancel();
  }

  long getTrailingValue() {
    return trailingField.getTime();
  }

  @Override
  public OrderTemplate createDisplay(boolean partial) {
    ExtendedOrderDetailsBuilder builder = (ExtendedOrderDetailsBuilder) super.createDisplay(partial);

    if (!partial) {
      ((TrailingOrderDetailsBuilder) builder.getBaseDetails()).setTrailingOffset(
          trailing ? trailingField.getTime() : 0L);
    }
    return builder;
  }

  @Override
  protected boolean acceptsType(OrderEntryTypeTO type) {
    return type.getType().equals(OrderEntryTypeEnum.STOP);
  }

  @Override
  protected void applyData(OrderDetailsBase info) {
    // Rules and mode are loaded before super.applyData, which may then set the extended flags
    // again from the details when their enabled switches are on. The info must be
    // ExtendedOrderData whose details are TrailingOrderData.
    TrailingOrderData trailing = (TrailingOrderData)
        ((ExtendedOrderData) info).getDetails();
    this.offset.setRule(trailing.getOffsetRule());

    minStep.setRule(trailing.getMinStepRule());
    maxStep.setRule(trailing.getMaxStepRule());

    trailingField.setPrecision(getMaxPrecision());

    bound = trailing.isBound();
    if (initial) {
      setActiveAndReset(trailing.isTrailing());
    }
    super.applyData(info);
  }

  @Override
  protected void applyState(boolean m) {
    // This replaces the base version entirely: the editors come from refreshTrailing(true), and
    // the secondary field is not reset here.
    refreshTrailing(true);
    updateExtras(m);
  }

  @Override
  protected void refreshFields() {
    // This replaces the base version, so no primary step is selected here.
    refreshTrailing(false);
    resetExtras();
  }

  @Override 
  protected boolean isInputValid() {
    return super.isInputValid() &&
      (!trailing || !trailingField.hasText());
  }

  @Override
  protected OrderDetailsBuilder createPrimaryModel() {
    TrailingOrderDetailsBuilder builder = new TrailingOrderDetailsBuilder();
    builder.setStopType(stopType);
    return builder;
  }
}
