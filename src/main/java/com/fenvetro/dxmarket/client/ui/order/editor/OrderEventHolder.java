/*
 * Visits an order editor response and keeps only its validation answer, which getEvent returns.
 * Errors and issue details are ignored.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.agreement2.OrderEditorResponseVisitor;
import com.fenvetro.dxmarket.agreement2.OrderIssueDetailsTO;

public class OrderEventHolder implements OrderEditorResponseVisitor {
    /**
     * Null until a validation answer is visited. Each later one replaces it.
     */
    private MarketItem event;

    public MarketItem getEvent() {
        return event;
    }

    @Override
    public void visitError(ErrorInfo errorInfo) {
    }

    @Override
    public void visitIssueDetails(OrderIssueDetailsTO issueDetails) {
    }

    @Override
    public void visitValidationDetails(MarketItem orderTypes) {
        event = orderTypes;
    }
}
