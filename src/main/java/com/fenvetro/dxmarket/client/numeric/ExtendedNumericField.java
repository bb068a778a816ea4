/*
 * Stop-loss variant of the dual-input field that also carries a stop type and a sticky flag into
 * the display model. Both values can come from details in applyData, from copyFrom or from the
 * setters, and pending flags decide whether later details may still overwrite them. A sticky field
 * refuses cancellation and setSticky forces trigger mode.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.model.agreement.display.ExtendedDisplay;
import com.fenvetro.dxmarket.model.agreement.request.OrderDetailsBuilder;
import com.fenvetro.dxmarket.model.order.template.OrderTemplate;
import com.fenvetro.dxmarket.model.agreement.details.ExtendedDetails;
import com.fenvetro.dxmarket.api.order.details.OrderDetailsBase;
import com.fenvetro.dxmarket.client.numeric.format.ExtendedOperatorSymbols;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.order.OrderHandler;
import com.fenvetro.dxmarket.orderissue.StopType;

/**
 * Implementation of an order entry module, allows entering an additional flag parameter.
 *
 */
public class ExtendedNumericField extends DualInputField {

    private StopType stopType = StopType.bidType;
    private boolean sticky;
    /**
     * stickyPending lets only the first applyData set sticky; stopTypePending stays true until
     * setStopType runs, so every applyData before that overwrites the stop type.
     */
    private boolean stickyPending = true;
    private boolean stopTypePending = true;
    private boolean cancelFlag;
    private boolean secondFlag;

    public ExtendedNumericField(Order order) {
        super(order, createType(OrderEntryTypeEnum.STOP_LOSS));
    }

    /**
     * Notifies onOpen only when the value changes; setSticky notifies only through setMode.
     */
    private void updateSticky(boolean flag) {
        if (sticky != flag) {
            sticky = flag;
            getOrder().start().onOpen(this);
        }
    }

    public boolean isSticky() {
        return sticky;
    }

    @Override
    public boolean canCancel() {
        return !sticky && super.canCancel();
    }

    public StopType getStopType() {
        return stopType;
    }

    @Override
    public OrderTemplate createDisplay(boolean active) {
        // Relies on createPrimaryModel returning an ExtendedDisplay, which the parent fills before
        // sticky and stop type are added.
        ExtendedDisplay result = (ExtendedDisplay) super.createDisplay(active);
        result.setSticky(sticky);
        result.setStopType(stopType);
        return result;
    }

    @Override
    protected OrderDetailsBuilder createPrimaryModel() {
        return new ExtendedDisplay();
    }

    @Override
    protected String renderOperator(ExtendedOperatorSymbols symbols) {
        boolean buy = getOrder().cancel().isBuy();
        return buy ? symbols.renderSigned() : symbols.renderNegated();
    }

    @Override
    protected String renderOperator(boolean flag, ExtendedOperatorSymbols symbols) {
        boolean buy = getOrder().cancel().isBuy();
        return buy ? symbols.renderFlagged(flag) : symbols.renderSigned(flag);
    }

    /**
     * Only an explicit set stops later details from overwriting the stop type; applyData never
     * clears this flag itself.
     */
    public void setStopType(StopType stopType) {
        this.stopType = stopType;
        stopTypePending = false;
    }

    @Override
    public void copyFrom(OrderHandler source) {
        super.copyFrom(source);
        // The stop type is always copied from an extended source; sticky is copied only when set,
        // with stickyPending cleared first so applyData cannot undo it.
        if (source instanceof ExtendedNumericField) {
            ExtendedNumericField field = (ExtendedNumericField) source;
            setStopType(field.getStopType());
            if (field.isSticky()) {
                stickyPending = false;
                setSticky(true);
            }
        }
    }

    @Override
    protected void applyData(OrderDetailsBase details) {
        // super.applyData runs first, so on the first call the mode comes from the details before
        // sticky is read.
        super.applyData(details);
        ExtendedDetails data = (ExtendedDetails) details;
        cancelFlag = data.getCancelFlag();
        if (stopTypePending)
            stopType = data.getStopType();
        secondFlag = data.getSecondFlag();
        if (stickyPending) {
            updateSticky(data.isSticky());
            stickyPending = false;
        }
    }

    /**
     * Switches to trigger mode even when sticky is false.
     */
    public void setSticky(boolean sticky) {
        this.sticky = sticky;
        setMode(true);
    }

}
