/*
 * Holds analytics value constants for analysis tabs, the three chart styles and the two themes,
 * each a name paired with an int. ValueType and ValueSubtype entries draw on one shared sequence
 * from 1 to 16, so the two theme subtypes take 11 and 12 between ValueType entries.
 */
package com.fenvetro.dxmarket.client.analytics2;

import com.fenvetro.dxmarket.client.messaging.model.ValueSubtype;
import com.fenvetro.dxmarket.client.messaging.model.ValueType;

public final class ScreenTabs {

    public static final ValueType tabFundamentals = new ValueType("tab_fundamentals", 1);
    public static final ValueType tabMarketInfo = new ValueType("tab_market_info", 2);
    public static final ValueType tabMarketDepth = new ValueType("tab_market_depth", 3);
    /**
     * The chart styles use capitalised names, unlike the lowercase tab_ and theme_ names around
     * them.
     */
    public static final ValueType bar = new ValueType("Bar", 4);
    public static final ValueType candle = new ValueType("Candle", 5);
    public static final ValueType line = new ValueType("Line", 6);
    public static final ValueType tabTimeAndSales = new ValueType("tab_time_and_sales", 7);
    public static final ValueType tabPriceAggregations = new ValueType("tab_price_aggregations", 8);
    public static final ValueType tabCounterpartyAggregations = new ValueType("tab_counterparty_aggregations", 9);
    public static final ValueType tabNews = new ValueType("tab_news", 10);
    public static final ValueSubtype themeWhite = new ValueSubtype("theme_white", 11);
    public static final ValueSubtype themeBlack = new ValueSubtype("theme_black", 12);

    public static final ValueType tabCustodyAggregation = new ValueType("tab_custody_aggregation", 13);

    public static final ValueType tabComments = new ValueType("tab_comments", 14);

    public static final ValueType tabAccount = new ValueType("tab_account", 15);

    /**
     * 16 is the highest number here.
     */
    public static final ValueType tabMarketDepthSingle = new ValueType("tab_market_depth_single", 16);

}
