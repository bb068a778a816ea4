/*
 * Enum keys naming the monthly, yearly, indexed and total profit figures for key-value views.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.adapter;

import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewKey;

enum ProfitMetric implements ViewKey {
    MONTH_PROFIT,
    INDEXED_MONTH_PROFIT,
    YEAR_PROFIT,
    INDEXED_YEAR_PROFIT,
    TOTAL_PROFIT,
}
