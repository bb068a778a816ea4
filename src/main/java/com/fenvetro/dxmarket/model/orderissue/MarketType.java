package com.fenvetro.dxmarket.model.orderissue;

/**
 * How a market order is executed, as the "market_type" parameter of an order type names it: a plain
 * market order, or the alternative execution at the best price (the stocks market).
 */
public enum MarketType {
    normal("NORMAL"),
    alternative("AT_BEST");

    private final String key;

    MarketType(String key) {
        this.key = key;
    }

    /**
     * The value of the "market_type" parameter that selects this type.
     */
    public String getKey() {
        return key;
    }
}
