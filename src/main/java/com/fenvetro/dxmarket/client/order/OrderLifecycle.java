/*
 * Lifecycle that Order drives: takes validation results, supplies the builder sent in requests,
 * and is started, stopped, replaced or cancelled.
 */
package com.fenvetro.dxmarket.client.order;

import com.fenvetro.dxmarket.agreement2.BaseOrderEditorTO;
import com.fenvetro.dxmarket.agreement2.MarketItem;

public interface OrderLifecycle {
    void visitValidationDetails(MarketItem item);

    void setOrder(OrderLifecycle dummy);

    boolean isActive();

    BaseOrderEditorTO getBuilder();

    void start();

    void stop();

    void cancel();
}
