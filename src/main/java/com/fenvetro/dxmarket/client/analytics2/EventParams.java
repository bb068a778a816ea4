/*
 * Lists the parameter keys for analytics events as static ParamType constants, each a lowercase
 * underscore name paired with an int from 1 to 23 assigned in declaration order without gaps.
 */
package com.fenvetro.dxmarket.client.analytics2;

import com.fenvetro.dxmarket.client.messaging.model.ParamType;

public final class EventParams {

    public static final ParamType login = new ParamType("login", 1);
    public static final ParamType category = new ParamType("category", 2);
    public static final ParamType screen = new ParamType("screen", 3);

    public static final ParamType symbol = new ParamType("symbol", 4);

    public static final ParamType indicatorQuery = new ParamType("indicator_query", 5);
    public static final ParamType indicatorSelected = new ParamType("indicator_selected", 6);
    public static final ParamType instrumentsSymbolsList = new ParamType("instruments_symbols_list", 7);
    public static final ParamType instrumentQuery = new ParamType("instrument_query", 8);
    public static final ParamType instrumentSelected = new ParamType("instrument_selected", 9);
    public static final ParamType chartType = new ParamType("chart_type", 10);
    public static final ParamType chartPeriod = new ParamType("chart_period", 11);

    public static final ParamType domain = new ParamType("domain", 12);

    public static final ParamType element = new ParamType("element", 13);


    /**
     * Number 14 follows element at 13 despite the double blank line above, so the spacing marks no
     * skipped number.
     */
    public static final ParamType purchase = new ParamType("purchase", 14);

    public static final ParamType parentScreen = new ParamType("parent_screen", 15);

    public static final ParamType orderAction = new ParamType("order_action", 16);

    public static final ParamType alertsAction = new ParamType("alerts_action", 17);

    public static final ParamType watchlistName = new ParamType("watchlist_name", 18);

    public static final ParamType watchlistNewName = new ParamType("watchlist_new_name", 19);

    public static final ParamType value = new ParamType("value", 20);

    /**
     * The field name and the string differ here: the key is "old", so searching the code for
     * "oldValue" will not find the string, and the same holds for newValue and "new" below.
     */
    public static final ParamType oldValue = new ParamType("old", 21);

    public static final ParamType newValue = new ParamType("new", 22);

    /**
     * email takes 23, the highest number used here.
     */
    public static final ParamType email = new ParamType("email", 23);

}
