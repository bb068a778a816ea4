/*
 * Drives the instrument search screen: it turns query, type-filter, selection and stop events from
 * its parts into updates of shared config holders, a symbol presenter and analytics calls.
 * refreshData resets the filter and type selection, shows recent queries, builds the presenter and
 * tells the list to show, and only after that can query and type events reach the presenter.
 * Typing stores the text as the QuotesDataHolder filter. Empty text brings back recent queries,
 * while other text resets the list and passes the text to the presenter. A selected instrument
 * goes to InstrumentRepository through one of three callbacks chosen by the two constructor flags.
 */
package com.fenvetro.dxmarket.client.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.analytics2.AnalyticsEvents;
import com.fenvetro.dxmarket.client.analytics2.EventParams;
import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.symbol.settings.SettingsProvider;
import com.fenvetro.dxmarket.client.symbol.settings.SymbolInfoListener;
import com.fenvetro.dxmarket.client.symbol.settings.SymbolInfoUpdater;
import com.fenvetro.dxmarket.client.live.InstrumentsSubscription;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.activity.BackHandler;
import com.fenvetro.dxmarket.client.ui.generic.activity.events.ActivityHostFragment;
import com.fenvetro.dxmarket.client.ui.generic.activity.events.ActivityHostScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository;
import com.fenvetro.dxmarket.client.ui.quote.search.event.SearchItemEvent;
import com.fenvetro.dxmarket.client.ui.quote.search.event.SearchQueryEvent;
import com.fenvetro.dxmarket.client.ui.search.events.InstrumentTypeSelectedEvent;
import com.fenvetro.dxmarket.client.ui.search.events.SearchStoppedEvent;
import com.fenvetro.dxmarket.client.ui.search.filters.SearchFiltersViewHolder;
import com.fenvetro.dxmarket.client.util.QuotesDataHolder;
import com.fenvetro.mobtr.core.DataSubscription;

public abstract class AbstractSearchScreen extends DataScreen implements BackHandler {

    /**
     * Both flags are fixed at construction and only decide which InstrumentRepository callback
     * receives a selected instrument.
     */
    private final boolean forCondition;
    private final boolean forAnalysis;

    public AbstractSearchScreen(Context context, boolean forCondition, boolean forAnalysis) {
        super(context);
        this.forCondition = forCondition;
        this.forAnalysis = forAnalysis;
    }

    /**
     * Assigned only in refreshData, while applyQuery and the instrument-type handler call it
     * directly, so both rely on refreshData having run first.
     */
    private SymbolInfoListener searchPresenter;

    /**
     * Builds a new SymbolInfoUpdater over the quote subscription, using the selector held by
     * InstrumentSearchDataHolder as its settings.
     */
    private SymbolInfoListener createPresenter() {
        InstrumentSearchDataHolder searchParams = getConfig(InstrumentSearchDataHolder.class);
        SettingsProvider settings = searchParams.getInstrumentSelector();
        return new SymbolInfoUpdater(createQuoteProvider(), settings);
    }

    /**
     * Sends an instrumentSearch screen event carrying the current filter, and a null filter is
     * sent as an empty string.
     */
    private void trackSearch() {
        String currentQuery = currentQuery();
        getApp()
            .getAnalytics().getTracker()
            .sendScreen(AnalyticsEvents.instrumentSearch, createScreenTracker(), EventParams.instrumentQuery, currentQuery == null ? "" : currentQuery);
    }

    private String currentQuery() {
        QuotesDataHolder searchParams = getConfig(QuotesDataHolder.class);
        return searchParams.getFilter();
    }

    /**
     * Pushes the stored recent-query list to the parts through notifyParts.
     */
    private void showRecentQueries() {
        InstrumentSearchDataHolder searchParams = getConfig(InstrumentSearchDataHolder.class);
        notifyParts(searchParams.getRecentQueries());
    }

    /**
     * Set on every query event and cleared when a stop event arrives with a non-null filter.
     * handleBack sends the search event only while it is still set, so a query already tracked on
     * stop is not tracked again on back unless a new query came in.
     */
    private boolean needsRefresh = true;

    /**
     * Passes the query to the presenter, and only when the subscription reports itself up to date
     * does it push it to dataChanged right away; otherwise nothing is pushed here.
     */
    private void applyQuery(String query) {
        searchPresenter.setName(query);
        if (createQuoteProvider().isUpToDate()) {
            dataChanged(createQuoteProvider());
        }
    }

    protected abstract ScreenType createScreenTracker();

    /**
     * Handles the events raised by the list and filter parts. A true result stops the event here,
     * and false lets onEvent pass it on to the superclass.
     */
    private Visitor searchListener = new DefaultEventVisitor() {
        @Override
        public boolean visit(SearchItemEvent event) {
            InstrumentRepository r = getApp().getServices().get(InstrumentRepository.class);
            // forCondition is checked first, so with both flags true the condition callback is
            // used; with both false the plain onInstrumentSelected runs.
            if (forCondition) {
                r.onConditionInstrumentSelected(event.getValue());
            } else if (forAnalysis) {
                r.onAnalysisInstrumentSelected(event.getValue());
            } else {
                r.onInstrumentSelected(event.getValue());
            }

            // Analytics are sent only when a filter is set: first the search with its query, then
            // the chosen symbol.
            QuotesDataHolder searchParams = getConfig(QuotesDataHolder.class);
            if(searchParams.getFilter() != null) {
                trackSearch();
                getApp().getAnalytics().getTracker().sendScreen(AnalyticsEvents.instrumentSelected,
                    createScreenTracker(),EventParams.instrumentSelected,event.getValue().getSymbol());
            }
            // Returns false so the selection event still reaches the superclass handler after the
            // repository call.
            return false;
        }

        @Override
        public boolean visit(SearchQueryEvent event) {
            String query = event.getQuery();
            QuotesDataHolder searchParams = getConfig(QuotesDataHolder.class);
            // The filter is stored before any branch, so trackSearch and currentQuery see the new
            // text even when it is empty.
            searchParams.setFilter(query);
            needsRefresh = true;
            // TextUtils.isEmpty treats null and "" alike: in both cases the filters panel expands
            // and recent queries are shown instead of results.
            if (TextUtils.isEmpty(query)) {
                notifyParts(SearchFiltersViewHolder.EXPAND_TOKEN);
                showRecentQueries();
            } else {
                // Single characters are not tracked: "A" skips analytics, while "AB" sends an
                // instrumentSearch event with "AB".
                if (query.length() > 1) {
                    getApp().getAnalytics()
                            .getTracker()
                            .sendScreen(AnalyticsEvents.instrumentSearch, createScreenTracker(), EventParams.instrumentQuery, query);
                }
                // The list is reset and the filters collapse before the presenter gets the new
                // name, so old results are cleared before applyQuery can push fresh data.
                resetSearch();
                notifyParts(SearchFiltersViewHolder.COLLAPSE_TOKEN);
                applyQuery(query);
            }
            return true;
        }

        @Override
        public boolean visit(InstrumentTypeSelectedEvent event) {
            InstrumentSearchDataHolder searchParams = getConfig(InstrumentSearchDataHolder.class);
            // Toggles the type in the shared holder, then hands the whole current selection to the
            // presenter, not just the changed type.
            searchParams.setSelected(event.getInstrumentType(), event.isSelected());
            searchPresenter.setInfo(searchParams.getSelectedInstruments());
            return true;
        }

        @Override
        public boolean visit(SearchStoppedEvent event) {
            QuotesDataHolder searchParams = getConfig(QuotesDataHolder.class);
            // With no filter set there is nothing to track, and needsRefresh keeps its value.
            if(searchParams.getFilter() != null) {
                needsRefresh = false;
                trackSearch();
            }
            return true;
        }
    };

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Saves the instrument-search state, which refreshData later restores from storage before
        // clearing the selection.
        getConfig(InstrumentSearchDataHolder.class).saveToStorage();
        getEventBus().post(new ActivityHostFragment(this));
    }

    @Override
    public boolean onEvent(Event event) {
        // The search listener sees the event first, and the superclass handles it only when the
        // listener returns false.
        return event.visitIssueDetails(searchListener)
                || super.onEvent(event);
    }

    @Override
    protected BaseViewHolder[] createParts(View container) {
        // Two parts, the instrument result list and the filter panel, each given this screen as
        // its event callback.
        return new BaseViewHolder[]{
                new InstrumentsSearchListViewHolder(getContext(), container, this, getApp().getVendorFactory().getValueFormatter()),
                new SearchFiltersViewHolder(getContext(), container, this)
        };
    }

    @Override
    public boolean handleBack() {
        // Sends the search event only if no stop event has already tracked the current query, and
        // it returns false in every case.
        if(needsRefresh) {
            trackSearch();
        }
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.searchScreenLayout;
    }

    @Override
    protected DataSubscription getData() {
        return createQuoteProvider();
    }

    /**
     * Looked up again on each call rather than stored; getData, createPresenter and applyQuery all
     * go through it.
     */
    protected InstrumentsSubscription createQuoteProvider() {
        return InstrumentsSubscription.getInstance(getApp().getTransportRegistry());
    }

    @Override
    public void becomeNotUpToDate(DataSubscription data) {
        // When the subscription stops being up to date, the list is told to reset.
        resetSearch();
    }

    protected void resetSearch() {
        notifyParts(SearchListViewHolder.RESET_EVENT);
    }

    @Override
    protected void refreshData() {
        // The presenter is built only after the holder has been restored and its selection
        // cleared, and SHOW_EVENT goes out last, once the presenter exists.
        super.refreshData();
        getConfig(QuotesDataHolder.class).setFilter((String)null);
        getConfig(InstrumentSearchDataHolder.class).restoreFromStorage();
        getConfig(InstrumentSearchDataHolder.class).clearSelection();
        showRecentQueries();
        getEventBus().post(new ActivityHostScreen(this));
        searchPresenter = createPresenter();

        notifyParts(SearchListViewHolder.SHOW_EVENT);
    }

}
