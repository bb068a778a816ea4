/*
 * Seven keys implementing ViewKey, used to find recommendation rows in a ViewTree.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.adapter;

import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewKey;

enum RecommendationField implements ViewKey {
    PUBLISH_DATE,
    LAST_PRICE,
    RECOMMENDED_PRICE,
    ENTRY_PRICE,
    STOPLOSS,
    CLOSE_DATE,
    CLOSE_PRICE;
}
