/*
 * Runs the broker search screen. Typed text goes through updateQuery: empty text publishes the
 * remembered recent queries as suggestions, and other text is pushed as a filter to the
 * TextFilterSubscription, whose cached response is published only if it is already up to date.
 * Otherwise results reach the updates LiveData through dataChanged. Picking a broker stores the
 * query in a five-entry recent list kept as XML in the active config, calls the change listener,
 * closes the activity and retitles the current activity. liveObject starts unset, so setLiveObject
 * must run before subscription or any non-empty query.
 */
package com.fenvetro.dxmarket.client.ui.custody.search;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.arch.NonNullLiveData;
import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel;
import com.fenvetro.dxmarket.client.data.Repository;
import com.fenvetro.dxmarket.client.live.TextFilterSubscription;
import com.fenvetro.dxmarket.client.ui.notification.ContextHolder;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.client.util.BoundedQueryList;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

import java.util.List;
import java.util.Locale;

public final class BrokerSearchViewModel extends SubscribableViewModel implements Repository {
    /**
     * Ignores selections until setBrokerChangeListener replaces it.
     */
    private Function1<? super BrokerItem, Unit> brokerChangeListener = NoOpListener.INSTANCE;
    /**
     * Built by restore with capacity SUGGESTIONS_COUNT_LIMIT; setRecentQueries swaps it without
     * calling save.
     */
    @NonNull
    private BoundedQueryList<String> recentQueries;
    /**
     * Starts as an empty string, so brokerSelected can read its length without a null check.
     */
    @NonNull
    private final NonNullLiveData<String> query = new NonNullLiveData<>("");
    /**
     * Each value carries either suggestions or a broker response, as built by
     * SearchResult.FACTORY.
     */
    @NonNull
    private final MutableLiveData<SearchResult> updates = new MutableLiveData<>();
    @NonNull
    public TextFilterSubscription liveObject;

    public BrokerSearchViewModel(@NonNull DXMarketApplication app) {
        super(app);
        // Loads the persisted recent queries once, at construction.
        recentQueries = restore();
    }



    @Override
    protected void onSubscribe() {
        // Registration here and removal in onUnSubscribe are paired on the same liveObject, so it
        // should not be swapped while subscribed.
        liveObject.addObserver((LiveObjectListener) this);
    }

    @Override
    protected void onUnSubscribe() {
        liveObject.removeObserver((LiveObjectListener) this);
    }

    @NonNull
    public NonNullLiveData<String> getQuery() {
        return query;
    }

    @NonNull
    public MutableLiveData<SearchResult> getUpdates() {
        return updates;
    }

    @Override
    public void init() {

    }

    @Override
    public void retire() {

    }

    @Override
    public boolean isUserDependent() {
        return true;
    }

    @Override
    public void dataChanged(@NonNull DataSubscription liveObject) {
        // Other subscription types are ignored; only a text filter result becomes a SearchResult.
        if(liveObject instanceof TextFilterSubscription) {
            TextFilterSubscription tfs = (TextFilterSubscription)liveObject;
            updates.setValue(SearchResult.FACTORY.fromResponse(tfs.saveToCache()));
        }
    }

    @NonNull
    public BoundedQueryList<String> getRecentQueries() {
        return recentQueries;
    }

    public void suggestionSelected(@NonNull String suggestion) {
        updateQuery(suggestion);
    }

    @NonNull
    private BoundedQueryList<String> restore() {
        //read
        Bundle bundle = AppUtils.xmlToBundle(getApp().getActiveConfig().recentBrokerQueries().get());
        // If no bundle comes back from the stored XML, an empty bundle makes restore return an
        // empty list.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Item count saved by save; 0 when absent, which skips the loop.
        int size = bundle.getInt(LAST_QUERY_COUNT_LIMIT, 0);

        BoundedQueryList<String> list = new BoundedQueryList<>(SUGGESTIONS_COUNT_LIMIT);
        // The count is clamped to the limit: a stored count of 7 reads only indexes 0 to 4.
        for (int i = 0, finalSize = Math.min(SUGGESTIONS_COUNT_LIMIT, size); i < finalSize; ++i) {
            // Keys are the prefix plus the index, e.g. BROKER_SEARCH_RECENT_ITEM_2; Locale.US
            // keeps the digits ASCII so restore and save build the same keys.
            list.add(bundle.getString(String.format(Locale.US, "%s%d", BROKER_SEARCH_RECENT_ITEM_, i)));
        }
        return list;
    }

    private void save() {
        Bundle bundle = new Bundle();

        List<String> snapshot = recentQueries.asList();
        // Writes at most five entries, matching the clamp in restore.
        int size = Math.min(SUGGESTIONS_COUNT_LIMIT, snapshot.size());
        bundle.putInt(LAST_QUERY_COUNT_LIMIT, size);

        for (int i = 0; i < size; ++i) {
            bundle.putString(String.format(Locale.US, "%s%d", BROKER_SEARCH_RECENT_ITEM_, i), snapshot.get(i));
        }

        // Replaces the whole stored list each time, so the entries come only from the current
        // snapshot.
        getApp().getActiveConfig().recentBrokerQueries().set(AppUtils.bundleToXml(bundle));

    }

    public void updateQuery(@NonNull final String query) {
        this.query.setValue(query);

        // An empty query shows recent queries instead of filtering.
        if (query.isEmpty()) {
            updates.setValue(SearchResult.FACTORY.fromSuggestions(recentQueries.asList()));
        } else {
            liveObject.setFilter(query);
            // Sets the filter before asking for notification, so the next update reflects the new
            // text.
            liveObject.shouldNotify();

            // A stale result is not published here; the fresh one is left to dataChanged.
            if(!liveObject.isUpToDate()) {
                return;
            }

            updates.setValue(SearchResult.FACTORY.fromResponse(liveObject.saveToCache()));
        }
    }

    public void brokerSelected(@NonNull BrokerItem broker) {
        // Only queries longer than one character are remembered as recent suggestions.
        if (query.getValue().length() > 1) {
            // Removing before adding keeps a repeated query as a single entry, placed last.
            recentQueries.remove(query.getValue());
            recentQueries.add(query.getValue());
            save();
        }

        brokerChangeListener.invoke(broker);
        // The activity is closed before the title is set on whatever context the service registry
        // then holds.
        getApp().getNavigator().closeActivity();
        ContextHolder contextHolder = getApp().getServiceRegistry();
        Context context = contextHolder.getContext();
        // Only an AppCompatActivity context gets the broker title; other contexts are left
        // unchanged.
        if (context instanceof AppCompatActivity)
            ((AppCompatActivity) context).setTitle(broker.getTitle());
    }

    private static final int SUGGESTIONS_COUNT_LIMIT = 5;
    private static final String LAST_QUERY_COUNT_LIMIT = "LAST_QUERY_COUNT_LIMIT";
    private static final String BROKER_SEARCH_RECENT_ITEM_ = "BROKER_SEARCH_RECENT_ITEM_";

    public void setBrokerChangeListener(@NonNull Function1<? super BrokerItem, Unit> brokerChangeListener) {
        this.brokerChangeListener = brokerChangeListener;
    }

    @NonNull
    public Function1<BrokerItem, Unit> getBrokerChangeListener() {
        // Unchecked cast from the wildcard type stored by the setter.
        return (Function1<BrokerItem, Unit>) brokerChangeListener;
    }

    public TextFilterSubscription getLiveObject() {
        return liveObject;
    }

    public void setRecentQueries(@NonNull BoundedQueryList<String> recentQueries) {
        this.recentQueries = recentQueries;
    }

    public void setLiveObject(@NonNull TextFilterSubscription liveObject) {
        this.liveObject = liveObject;
    }
}
