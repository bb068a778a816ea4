/*
 * Order state that holds three price editors wired through rule evaluators: a primary value, a
 * tertiary value derived from it with the account currency rate, and a secondary field linked to
 * the order's price editor. Subclasses supply toDetails and createPrimaryModel. applyData loads
 * rules, enabled states, short-sell options and the side from incoming details, and createDisplay
 * writes them back into a builder. User actions that succeed update the editors, recompute derived
 * values and end with commitChanges on the order, and many steps report onOpen, onUpdate or
 * onClose to the order's start() object.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.client.format.AmountDefaults;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.order.OrderHandler;
import com.fenvetro.dxmarket.client.numeric.format.ExtendedOperatorSymbols;
import com.fenvetro.dxmarket.client.numeric.format.FormattedValue;
import com.fenvetro.dxmarket.client.numeric.listener.PriceEditor;
import com.fenvetro.dxmarket.model.Increments;
import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.api.order.details.OrderDetailsBase;
import com.fenvetro.dxmarket.model.agreement.data.OrderDataView;
import com.fenvetro.dxmarket.model.order.template.OrderTemplate;
import com.fenvetro.dxmarket.model.agreement.request.OrderDetailsBuilder;
import com.fenvetro.dxmarket.orderissue.OrderOperation;
import com.fenvetro.dxmarket.orderissue.ShortSellEnum;
import com.fenvetro.dxmarket.rules.parameter.DecimalRounding;
import com.fenvetro.dxmarket.rules.parameter.ParameterRuleTO;
import com.fenvetro.dxmarket.rules.parameter.RuleEvaluator;
import com.fenvetro.dxmarket.rules.parameter.RuleEvaluatorImpl;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.ElementList;

import java.util.List;

/**
 * Keeps the order's primary value, a converted tertiary value and a secondary limit field. It also
 * tracks the side (sticky means buy) and the short-sell selection.
 */
public abstract class OrderStateBase extends AbstractNumericField implements OrderEditorTag {
  /**
   * Starts as NORMAL and is reset to NORMAL when toggleActive switches to sticky. It is also set
   * by selectItem, or by the first applyData when exactly one fixed option exists.
   */
  private ShortSellEnum selectedItem;

  /**
   * Null until the first applyData; that null test limits loading the options and calling
   * registerState to one time.
   */
  private List availableItems;

  /**
   * Whether the user may pick a short-sell option, taken from the first applyData.
   */
  private boolean editable;

  /**
   * Taken from the details view. toggleActive does nothing while it is false, and while it is true
   * a differing operation in the details no longer overrides the side.
   */
  private boolean active;

  /**
   * isEditable returns this field, so every isEditable call in this class reads the side.
   */
  private boolean sticky;

  /**
   * True until the side is first set; while it is true, applyData always takes the side from the
   * details.
   */
  private boolean fresh = true;

  /**
   * Holds the last increment-rounded primary value, which lets updateValue skip work when the
   * rounding result is unchanged.
   */
  private long lastValue;

  /**
   * The base, current and limit evaluators get their rules from the details and their format mode
   * from the order's decimals. The other four get fixed rules from OrderStateTemplates.
   */
  private final RuleEvaluator timeBase;
  private final RuleEvaluator timeCurrent;
  private final RuleEvaluator timeLimit;
  private final RuleEvaluator timeStop;
  private final RuleEvaluator timeFill;
  private final RuleEvaluator timeAux;
  private final RuleEvaluator timeExpiry;

  private final PriceEditor primaryField;
  private final PriceEditor tertiaryField;
  private final PriceEditor secondaryField;

  public OrderStateBase(Order editor, OrderEntryTypeTO entryType) {
    super(editor, entryType);
    int decimals = getOrder().stop().getDecimalPlaces();

    timeBase = new RuleEvaluatorImpl(getNumberFormat());
    timeCurrent = new RuleEvaluatorImpl(getNumberFormat());
    timeLimit = new RuleEvaluatorImpl(getNumberFormat());
    timeStop = new RuleEvaluatorImpl(getNumberFormat());
    timeFill = new RuleEvaluatorImpl(getNumberFormat());
    timeAux = new RuleEvaluatorImpl(getNumberFormat());
    timeExpiry = new RuleEvaluatorImpl(getNumberFormat());

    // one rule instance is shared by the three evaluators
    ParameterRuleTO sharedRule = OrderStateTemplates.sharedRule();
    timeStop.setRule(sharedRule);
    timeFill.setRule(sharedRule);
    timeAux.setRule(sharedRule);
    timeExpiry.setRule(OrderStateTemplates.expiryRule());

    timeBase.setFormatMode(decimals);
    timeCurrent.setFormatMode(decimals);
    timeLimit.setFormatMode(decimals);

    // Only primaryField is added to getEditors here; the secondary and tertiary editors are
    // reached through the listener links below.
    primaryField = new PriceEditor(timeBase, timeCurrent, new PriceLevelListener(this), getContext(), getNumberFormat());
    secondaryField = new PriceEditor(timeLimit, timeLimit, 2, new EditorListener(getOrder(), this), getContext(), getNumberFormat());
    tertiaryField = new PriceEditor(timeStop, timeStop, new FlagChangeListener(this), getContext(), getNumberFormat());

    getEditors().add(primaryField);

    // Links, each with its own evaluator pair: the order's price editor to secondary and tertiary,
    // primary to tertiary, and tertiary back to the price editor.
    getPriceEditor().addListener(secondaryField, timeLimit, timeLimit);
    getPriceEditor().addListener(tertiaryField, timeAux, timeAux);

    primaryField.addListener(tertiaryField, timeFill, timeFill); 
    tertiaryField.addListener(getPriceEditor(), timeExpiry, timeExpiry);

    resetState();
  }

  private Increments getCalculator() {
    return getOrder().getStatus().getSpec().getIncrements();
  }

  private void setSticky(boolean value) {
    // Any explicit side change clears fresh, so later applyData calls keep the side unless the
    // order is inactive and the details disagree.
    fresh = false;
    sticky = value;
  }

  /**
   * Reads the market increment at the primary time and sets it as the field's step. If it equals
   * lastValue, it returns before touching the field or notifying. When force is set, the primary step is also
   * reselected.
   */
  private void updateValue(boolean force) {
    long value = getCalculator().roundToIncrement(CompressedDecimal.toDouble(primaryField.getTime()));

    if (this.lastValue == value) {
      return;
    }
    this.lastValue = value;
    primaryField.setPrecision(getMaxPrecision());
    primaryField.setTargetPrice(CompressedDecimal.toDouble(value));

    getOrder().start().onUpdate(this);
    if (force) {
      primaryField.selectStep(getRoundingFlag());
    }
  }

  private void notifyChange() {
    getPriceEditor().selectStep(getRoundingFlag());
  }

  private void registerState() {
    // While sticky, this reports an empty option list and false, because of getAvailableItems and
    // canEdit.
    getOrder().start().onOpen(this, getAvailableItems(), canEdit());
  }

  private void resetState() {
    selectedItem = ShortSellEnum.NORMAL;
  }

  protected void beforeUpdate() {}

  /**
   * Subclasses extend this to drop their own editors, so callers pair it with adding primaryField
   * back to leave primary as the base editor.
   */
  protected void removeFromQueue() {
    getEditors().remove(primaryField);
  }

  public boolean canCancel() {
    return primaryField.isEnabled();
  }

  public boolean isActive() {
    return active;
  }

  public String formatValue() {
    return formatValue(tertiaryField.getTime(), getMaxPrecision());
  }

  public ShortSellEnum getSelectedItem() {
    return selectedItem;
  }

  public String getFirstLabel() {
    return primaryField.getText();
  }

  public String getSecondLabel() {
    return tertiaryField.getText();
  }

  public List getAvailableItems() {
    // No short-sell options are offered while sticky.
    return isEditable() ? ElementList.EMPTY_LIST : availableItems;
  }

  public boolean canEdit() {
    // The short-sell choice can be changed only on the non-sticky side, and only when the details
    // allowed it.
    return !isEditable() && editable;
  }

  protected void onBeforeRecalculate() {}
  
  protected void recalculate() {
    // Rounds primary to the market increment, then sets tertiary to the primary value times the
    // currency rate, rounded to significant digits. The rate falls back to an encoded 1 through
    // AmountDefaults.orDefault, so with a rate of 2 a primary of 10.5 gives 21 before that
    // rounding.
    updateValue(true);

    double rate = CompressedDecimal.toDouble(AmountDefaults.orDefault(getOrder().getStatus().getSpec().getAccount().getCurrency().getRate(), CompressedDecimal.encode(1D)));
    double value = DecimalRounding.roundSignificant(CompressedDecimal.toDouble(primaryField.getTime()) * rate);
    tertiaryField.setTargetPrice(value); 
    tertiaryField.selectStep(getRoundingFlag());
  }

  protected void onChanged() {
    notifyChange();
  }

  protected PriceEditor getPrimaryField() {
    return primaryField;
  }

  protected PriceEditor getTertiaryField() {
    return tertiaryField;
  }

  protected String renderValue() {
    return pattern(getMaxPrecision());
  }

  @Override
  public OrderTemplate createDisplay(boolean partial) {
    // A partial display carries only the subclass builder; a full one adds the key, side, primary
    // value and short-sell choice.
    OrderDetailsBuilder builder = createPrimaryModel();

    if (!partial) {
      builder.setOrderKey(getStatus());

      // BUY is sent exactly when the state is sticky, SELL otherwise.
      builder.setOperation(isEditable() ? 
          OrderOperation.BUY : OrderOperation.SELL);

      builder.setValue(getPrimaryField().getTime());

      builder.setShortSell(selectedItem);
    }

    return builder;
  }

  @Override
  protected OrderDetailsBase viewOf(OrderDetailsBase od) {
    return toDetails(od);
  }

  @Override
  public String renderIncrease(PriceEditor layer, String nativeText) {
    Order editor = getOrder();
    ExtendedOperatorSymbols symbols = editor.isActive();

    // Primary text is prefixed with a sign symbol and a space. Tertiary text is formatted the same
    // way and then rendered negated. Any other editor falls to the superclass.
    if (layer == primaryField) {
      FormattedValue value = editor.stop().getType().format(nativeText, symbols, getMaxPrecision(), getDigits());
      return renderSign(value.isNegated(), symbols) + " " + value.getText();
    }
    if (layer == tertiaryField) {
      return symbols.renderNegated(editor.stop().getType().format(nativeText, symbols, getMaxPrecision(), getDigits()).getText());
    }
    return super.renderIncrease(layer, nativeText);
  }

  protected String renderSign(boolean negative, ExtendedOperatorSymbols symbols) {
    return symbols.render(negative);
  }

  @Override
  public void copyFrom(OrderHandler other) {
    super.copyFrom(other);

    // Re-parses the source's displayed primary text at this state's precision rather than copying
    // its raw time, then recomputes and adopts the source's side through applyStickyState.
    if (other instanceof OrderStateBase) {
      OrderStateBase aother = (OrderStateBase) other;

      beforeUpdate();
      primaryField.applyInput(getRoundingFlag(), aother.getDisplayText(), renderValue());
      recalculate();

      getOrder().start().onClose(this);
      fresh = false;
      applyStickyState(aother.isEditable());
    }
  }

  public boolean selectItem(ShortSellEnum item) {
    // Returns false and changes nothing on the sticky side, or when the details disallowed
    // editing; otherwise the item is stored as given.
    if (isEditable() || !editable) {
      return false;
    }
    selectedItem = item;
    return true;
  }

  @Override
  public String renderDecrease(PriceEditor layer, String nativeValue) {
    ExtendedOperatorSymbols symbols = getOrder().isActive();
    if (layer == primaryField) {
      return symbols.render(nativeValue);
    } else if (layer == tertiaryField) {
      return symbols.renderBounded(nativeValue);
    }
    return super.renderDecrease(layer, nativeValue);
  }

  @Override
  protected void applyData(OrderDetailsBase info) {
    OrderDataView view = toDetails(info);

    timeBase.setRule(view.getBaseRule());
    timeCurrent.setRule(view.getCurrentRule());
    timeLimit.setRule(view.getLimitRule());

    primaryField.setEnabled(view.isPrimaryEnabled());
    tertiaryField.setEnabled(getPriceEditor().isEnabled());

    active = view.isActive();

    OrderOperation same = view.getOperation();
    OrderOperation other = sticky ? OrderOperation.BUY : OrderOperation.SELL;

    // Only the first call loads the options. When they are not editable and there is exactly one,
    // that option is preselected before registerState reports them.
    if (availableItems == null) {
      availableItems = view.getShortSellOptions();
      if (!(editable = view.isShortSellEditable())) {
        if (availableItems.size() == 1) {
          selectedItem = (ShortSellEnum) availableItems.get(0);
        }
      }
      registerState();
    }
    // The side follows the details while fresh, or when the order is inactive and the details
    // disagree. For example, an inactive state that is sticky (BUY) and receives SELL switches to
    // non-sticky.
    if (fresh || (!active && !same.equals(other))) {
      applyStickyState(same.equals(OrderOperation.BUY));
    }
  }

  @Override
  protected void applyMarketItem(MarketItem item) {
    super.applyMarketItem(item);
    // Tertiary copies primary's precision, and updateValue(false) re-rounds without reselecting
    // the primary step.
    primaryField.setPrecision(getMaxPrecision());
    tertiaryField.setPrecision(primaryField.getPrecision());
    updateValue(false);
  }

  public boolean submitPrimary(String text) {
    // Makes primary the active editor again before applying the text. Only accepted text triggers
    // recomputation and a commit, and the return value reports whether the text was accepted.
    removeFromQueue();
    getEditors().add(primaryField);

    beforeUpdate();
    boolean applied = primaryField.applyInput(getRoundingFlag(), text, renderValue());
    if (applied) {
      recalculate();
      getOrder().commitChanges();
    }
    return applied;
  }

  protected abstract OrderDataView toDetails(OrderDetailsBase info);

  public String getDisplayText() {
    return formatValue(primaryField.getTime(), getMaxPrecision());
  }

  protected abstract OrderDetailsBuilder createPrimaryModel();

  protected void applyState(boolean m) {
    // Makes primary the active editor and selects its step. If it holds text, it is reset and its
    // step is selected again, and the secondary field is always reset.
    removeFromQueue();

    getEditors().add(primaryField);
    primaryField.selectStep(getRoundingFlag());

    if (primaryField.hasText()) {
      primaryField.reset();
      primaryField.selectStep(getRoundingFlag());
    }

    secondaryField.reset();
    secondaryField.selectStep(getRoundingFlag());
  }

  public boolean submitTertiary(String text) {
    // Unlike submitPrimary, this does not recompute; accepted input only reselects the price
    // editor's step through onChanged before committing.
    onBeforeRecalculate();

    boolean applied = tertiaryField.applyInput(getRoundingFlag(), text, renderValue());
    if (applied) {
      onChanged();
      getOrder().commitChanges();
    }
    return applied;
  }

  /**
   * The displayed text is re-applied first so the shift starts from what the user sees. lastValue
   * is preset to the increment of the move, so the updateValue inside recalculate returns early when
   * the increment at the new time is the same.
   */
  public void adjustValue(boolean up) {
    if (primaryField.isEnabled()) {
      removeFromQueue();
      getEditors().add(primaryField);

      beforeUpdate();
      primaryField.applyInput(getRoundingFlag(), getDisplayText(), renderValue());

      long newValue = getCalculator().shiftByIncrement(CompressedDecimal.toDouble(primaryField.getTime()), up ? 1 : -1);
      lastValue = newValue;
      primaryField.setTargetPrice(CompressedDecimal.toDouble(newValue));

      primaryField.adjust(getRoundingFlag(), up, renderValue());
      recalculate();

      getOrder().commitChanges();
    }
  }

  @Override
  public boolean isEditable() {
    return sticky;
  }

  public boolean toggleActive(boolean m) {
    // Returns false without any change while inactive. Otherwise it sets the side, rebuilds the
    // editors and re-reports options that the new side may hide. Switching to sticky resets the
    // short-sell choice to NORMAL, and then the preview is invalidated and changes are committed.
    // The result tells whether the side actually changed.
    if (!active) {
      return false;
    }

    boolean changed = sticky != m;
    setSticky(m);

    applyState(m);

    registerState();
    if (m) {
      resetState();
    }

    getOrder().getPreview().invalidate();
    getOrder().commitChanges();

    return changed;
  }

  public void modifyTertiary(boolean up) {
    // The shown tertiary text is re-applied first, so the step starts from the displayed value;
    // nothing happens while the tertiary field is disabled.
    if (tertiaryField.isEnabled()) {
      onBeforeRecalculate();

      tertiaryField.applyInput(getRoundingFlag(), formatValue(), renderValue());
      tertiaryField.adjust(getRoundingFlag(), up, renderValue());
      onChanged();

      getOrder().commitChanges();
    }
  }

  protected void applyStickyState(boolean m) {
    // Sets the side and rebuilds the editors through applyState, including subclass overrides,
    // then reports onOpen.
    setSticky(m);
    applyState(m);
    getOrder().start().onOpen(this);
  }

  @Override
  protected void refreshFields() {
    removeFromQueue();

    getEditors().add(primaryField);
    primaryField.selectStep(getRoundingFlag());
  }

  @Override
  protected boolean isInputValid() {
    return !primaryField.hasText();
  }
}
