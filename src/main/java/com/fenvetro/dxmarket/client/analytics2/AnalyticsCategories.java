/*
 * Defines ten fixed analytics categories as shared static CategoryType constants, each pairing a
 * display name with an int numbered 1 to 10 in declaration order.
 */
package com.fenvetro.dxmarket.client.analytics2;

import com.fenvetro.dxmarket.client.messaging.model.CategoryType;

public final class AnalyticsCategories {

    public static final CategoryType app = new CategoryType("App", 1);
    public static final CategoryType auth = new CategoryType("Auth", 2);
    public static final CategoryType screen = new CategoryType("Screen", 3);
    public static final CategoryType instrument = new CategoryType("Instrument", 4);
    public static final CategoryType indicator = new CategoryType("Indicator", 5);
    public static final CategoryType chart = new CategoryType("Chart", 6);
    public static final CategoryType error = new CategoryType("Error", 7);
    public static final CategoryType purchase = new CategoryType("Purchase", 8);
    public static final CategoryType trade = new CategoryType("Trade", 9);
    /**
     * This is the only two-word name in the table, and its words are joined by an underscore.
     */
    public static final CategoryType moneyTransfer = new CategoryType("Money_transfer", 10);

}
