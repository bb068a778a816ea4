package com.fenvetro.dxmarket.model.order.template;

/**
 * Shared order templates.
 */
public final class OrderTemplates {
    /**
     * The empty template, frozen, that an order editor request starts with.
     */
    public static final OrderTemplate DEFAULT = OrderTemplate.DEFAULT;

    private OrderTemplates() {
    }
}
