/*
 * Presenter for the search screen of one form field. refreshData reads the search context for that
 * field from the cash repository's model, hands it to the shared MoneyTransfersSearchLO, resets
 * the query to empty in both the search layout and the data holder, and only then lets the base
 * class refresh. The same layout object also serves as the screen's data subscription. createParts
 * builds one list holder that reports its events back to this presenter. eventHandler routes query
 * events to the layout and writes a chosen result into the cash model for searchField.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.live.MoneyTransfersSearchLO;
import com.fenvetro.dxmarket.client.moneytransfers.form.FieldKeys;
import com.fenvetro.dxmarket.client.moneytransfers.form.FormField;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventProcessor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.moneytransfers.cash.GlbMoneyTransfersCashRepository;
import com.fenvetro.dxmarket.client.ui.quote.search.event.SearchQueryEvent;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.moneytransfer.search.SearchContext;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobtr.core.DataSubscription;

public final class MoneyTransferSearchPresenter extends com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen {
    private final FormField searchField;
    /**
     * Set by refreshData and null until it first runs.
     */
    private SearchContext searchContext;
    
    /**
     * Stores a chosen search result and reacts to query changes.
     */
    private final DefaultEventProcessor eventHandler;
    
    /**
     * Sets the search query.
     */
    private final void setQuery(java.lang.String query) {
        getSearchLayout().search(query);
    }
    
    /**
     * Clears the current search query.
     */
    private final void clearQuery() {
        getSearchLayout().search("");
    }
    
    @java.lang.Override()
    protected void onInitialize() {
        super.onInitialize();
        // Clears the layout's earlier search state before the screen shows data.
        getSearchLayout().reset();
    }
    
    @java.lang.Override()
    public boolean onEvent(Event event) {
        return event.visitIssueDetails((Visitor) eventHandler) || super.onEvent(event);
    }
    
    @java.lang.Override()
    protected BaseViewHolder<?>[] createParts(View resultView) {
        // The screen has exactly one part, the result list.
        BaseViewHolder[] parts = new BaseViewHolder[1];
        Context context = getContext();
        EventListener listener = this;
        DXMarketApplication application = getApp();
        ValueFormatter formatter = application.getVendorFactory().getValuesFormatter();
        parts[0] = new GlbMoneyTransfersSearchListViewHolder(context, resultView, listener, formatter);
        return parts;
    }
    
    @java.lang.Override()
    protected int getLayoutResId() {
        return R.layout.global_framgment_money_transfers_search;
    }
    
    @java.lang.Override()
    public DataSubscription getData() {
        // The search layout doubles as the subscription, so it must also be a DataSubscription or
        // this cast throws ClassCastException.
        return (DataSubscription) getSearchLayout();
    }
    
    @java.lang.Override()
    protected void refreshData() {
        DXMarketApplication application = getApp();
        // The context depends on searchField, so each fragment's field gets its own search rules.
        searchContext = application.getRepositories().get(GlbMoneyTransfersCashRepository.class).getModel()
                .getFieldDetails(searchField);
        MoneyTransfersSearchLO searchLayout = getSearchLayout();
        searchLayout.setSearchContext(searchContext);
        // Both the layout query and the stored query are cleared so they agree after a refresh.
        getSearchLayout().search("");
        DataHolder holder = getConfig(GlbMoneyTransfersSearchDataHolder.class);
        ((GlbMoneyTransfersSearchDataHolder) holder).setSearchQuery("");
        // The base refresh runs last, after the layout already has the new context and empty
        // query.
        super.refreshData();
    }
    
    protected MoneyTransfersSearchLO getSearchLayout() {
        DXMarketApplication application = getApp();
        // Not cached: every call looks up the default layout in the app registry.
        return MoneyTransfersSearchLO.getDefault(application.getRegistry());
    }
    
    public MoneyTransferSearchPresenter(Context context, FormField field) {
        super(context);
        searchField = field;
        eventHandler = new DefaultEventProcessor() {
            @java.lang.Override()
            public boolean visit(SearchResultEvent event) {
                DXMarketApplication application = MoneyTransferSearchPresenter.this.getApp();
                application.getRepositories().get(GlbMoneyTransfersCashRepository.class).getModel()
                        .setField(MoneyTransferSearchPresenter.this.searchField,
                                FieldKeys.keyOf(event.getResult()));
                // Returning false leaves the event unconsumed, so super.onEvent also receives it.
                return false;
            }

            @java.lang.Override()
            public boolean visit(SearchQueryEvent event) {
                String query = event.getQuery();
                // TextUtils.isEmpty treats null and "" alike, so either one clears the query,
                // ending in search("").
                if (TextUtils.isEmpty(query)) {
                    MoneyTransferSearchPresenter.this.clearQuery();
                } else {
                    MoneyTransferSearchPresenter.this.setQuery(query);
                }
                return true;
            }
        };
    }
}
