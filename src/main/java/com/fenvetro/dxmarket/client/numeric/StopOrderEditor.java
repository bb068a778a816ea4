/*
 * Editor for POSITION_CLOSE entries. It keeps a rule evaluator that incoming StopOrderDetails fill
 * with their rule, and it wires a PriceEditor to that evaluator. Value changes report this editor
 * to the order through an EditorListener. Displays carry the current quantity only when not
 * editable, and input always counts as valid.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.api.order.details.OrderDetailsBase;
import com.fenvetro.dxmarket.api.order.details.StopOrderDetails;
import com.fenvetro.dxmarket.model.order.template.OrderTemplate;
import com.fenvetro.dxmarket.api.order.entry.StopEntryDisplay;
import com.fenvetro.dxmarket.rules.parameter.RuleEvaluator;
import com.fenvetro.dxmarket.rules.parameter.RuleEvaluatorImpl;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.numeric.listener.PriceEditor;

public class StopOrderEditor extends AbstractNumericField implements OrderEditorTag {

    private final RuleEvaluator orderModel;
    private final PriceEditor strategy;

    public StopOrderEditor(Order order) {
        super(order, createType(OrderEntryTypeEnum.POSITION_CLOSE));
        // The decimal places come from the order's stop() and are set on the evaluator before the
        // PriceEditor is built with it.
        int points = getOrder().stop().getDecimalPlaces();
        orderModel = new RuleEvaluatorImpl(getNumberFormat());
        orderModel.setFormatMode(points);
        // The evaluator fills both model roles, and this editor, as an OrderEditorTag, is the
        // owner that EditorListener reports on time changes.
        strategy = new PriceEditor(orderModel, orderModel, 2,
                new EditorListener(this.getOrder(), this), getContext(), getNumberFormat());
        // Registers the strategy with the price editor, with the evaluator again filling both
        // remaining roles.
        getPriceEditor().addListener(strategy, orderModel, orderModel);
    }

    @Override
    public OrderTemplate createDisplay(boolean editable) {
        StopEntryDisplay display = new StopEntryDisplay();
        if (!editable) {
            display.setQuantity(currentTime());
        }
        return display;
    }

    @Override
    protected OrderDetailsBase viewOf(OrderDetailsBase dto) {
        return (OrderDetailsBase) dto;
    }

    @Override
    protected void applyData(OrderDetailsBase orderData) {
        // The details must be StopOrderDetails; only the rule is taken from them.
        orderModel.setRule(((StopOrderDetails) orderData).getRule());
    }

    @Override
    protected boolean isInputValid() {
        return true;
    }
}
