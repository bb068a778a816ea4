/*
 * Adapter for money transfer search results: every row uses the money transfer result layout, and
 * each row gets a SearchResultViewHolder sharing the adapter's formatter.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.search;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmobile.global.R;

public final class SearchResultAdapter extends com.fenvetro.dxmarket.client.ui.search.SearchListAdapter {
    
    @java.lang.Override()
    public int getDefaultLayoutId() {
        return R.layout.global_money_transfer_list_item_search_result;
    }
    
    @java.lang.Override()
    protected BaseViewHolder2<?> createViewHolder(Context context, View view, EventListener listener) {
        // formatter is the field the SearchListAdapter base class receives from this class's
        // constructor.
        ValueFormatter formatter = this.formatter;
        return new SearchResultViewHolder(context, view, listener, formatter);
    }
    
    public SearchResultAdapter(Context context, EventListener listener, ValueFormatter formatter) {
        super(context, listener, formatter);
    }
}
