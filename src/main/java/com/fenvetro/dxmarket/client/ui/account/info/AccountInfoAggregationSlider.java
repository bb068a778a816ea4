/*
 * Fixes the account info slider to four aggregation choices and supplies its adapter; the
 * constructor fills the adapter returned by getAdapter, so the list order decides which type each
 * slider position means.
 */
package com.fenvetro.dxmarket.client.ui.account.info;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.collections.CollectionsKt;

import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

public final class AccountInfoAggregationSlider extends InfiniteSlider<AccountInfoAggregationType> {
    public AccountInfoAggregationSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Positions 0 to 3 map to STOCK, DERIVATIVES, OTHER and ALL in that order.
        getAdapter().setItems(CollectionsKt.listOf(new AccountInfoAggregationType[]{AccountInfoAggregationType.STOCK, AccountInfoAggregationType.DERIVATIVES, AccountInfoAggregationType.OTHER, AccountInfoAggregationType.ALL}));
    }

    @Override // com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider
    protected InfiniteSlider.SliderAdapter<AccountInfoAggregationType> createAdapter(InfiniteSlider<AccountInfoAggregationType> infiniteSlider) {
        return new AccountTypeSlider(this);
    }
}
