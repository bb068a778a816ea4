package com.fenvetro.dxmarket.api.editor.details;

import com.fenvetro.dxmarket.api.order.details.OrderDetailsBase;

/**
 * Order details that describe an order already issued rather than one being entered; while the
 * validation details carry them, the order editor hides its order type slider.
 */
public abstract class IssueDetails extends OrderDetailsBase {
}
