/*
 * Custody view model tied to one broker. The chosen broker's code and name are kept in the active
 * config's preferences, and onSubscribe registers this model on the live subscription and points
 * it at the stored code. Picking a broker in the injected BrokerSearchViewModel updates the
 * subscription and rewrites both preferences, while onUnSubscribe only detaches the observer.
 * brokerSearchModel must be set before onSubscribe or getBrokerSearchModel runs, or they throw an
 * uninitialized-property exception.
 */
package com.fenvetro.dxmarket.client.ui.custody;

import android.app.Application;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.live.BrokerSymbolSubscription;
import com.fenvetro.dxmarket.client.ui.custody.search.BrokerItem;
import com.fenvetro.dxmarket.client.ui.custody.search.BrokerSearchViewModel;
import com.fenvetro.mobtr.core.LiveObjectListener;

public final class BrokerCustodyViewModel extends BaseCustodyViewModel {
    /**
     * The field is public and unguarded, but setting it through setBrokerSearchModel rejects null.
     */
    public BrokerSearchViewModel brokerSearchModel;

    /**
     * Static forms of the broker getters that take the model as an argument.
     */
    public static final String access$getBrokerCode$p(BrokerCustodyViewModel model) {
        return model.getBrokerCode();
    }

    public static final String access$getBrokerName$p(BrokerCustodyViewModel model) {
        return model.getBrokerName();
    }

    private void setBrokerName(String name) {
        this.getApp().getActiveConfig().lastCustodyBrokerName().set(name);
    }

    private void setBrokerCode(String code) {
        this.getApp().getActiveConfig().lastCustodyBrokerCode().set(code);
    }

    public final String getBrokerCode() {
        // This throws if the stored preference is null, so a code must already be stored before
        // any subscribe.
        String code = this.getApp().getActiveConfig().lastCustodyBrokerCode().get();
        Intrinsics.checkExpressionValueIsNotNull(code, "app.userPreferences.lastCustodyBrokerCode().get()");

        return code;
    }

    public final String getBrokerName() {
        String name = this.getApp().getActiveConfig().lastCustodyBrokerName().get();
        Intrinsics.checkExpressionValueIsNotNull(name, "app.userPreferences.lastCustodyBrokerName().get()");

        return name;
    }

    public final BrokerSearchViewModel getBrokerSearchModel() {
        BrokerSearchViewModel searchModel = this.brokerSearchModel;
        if (this.brokerSearchModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("brokerSearchModel");
        }

        return searchModel;
    }

    public final void setBrokerSearchModel(BrokerSearchViewModel brokerSearchModel) {
        Intrinsics.checkParameterIsNotNull(brokerSearchModel, "<set-?>");
        this.brokerSearchModel = brokerSearchModel;
    }

    /**
     * Opens the broker search screen, with no parameters.
     */
    public final void onSearchRequested() {
        Application application = this.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "getApplication<DXMarketApplication>()");
        ((DXMarketApplication) application).getNavigator().navigate("broker_search", MapsKt.emptyMap());
    }

    @Override
    protected void onSubscribe() {
        BrokerSymbolSubscription liveObject = this.getLiveObject();
        liveObject.addObserver((LiveObjectListener) this);
        // setBroker runs before saveToCache, so whatever the cache stores reflects the broker just
        // applied.
        liveObject.setBroker(this.getBrokerCode());
        liveObject.saveToCache();
        BrokerSearchViewModel searchModel = this.brokerSearchModel;
        // This check comes after the observer is added and the subscription is cached, so when it
        // throws, the observer stays registered.
        if (this.brokerSearchModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("brokerSearchModel");
        }

        // Applies the picked broker to the subscription and stores it in the preferences
        class BrokerSearchListener extends Lambda implements Function1 {

            BrokerSearchListener() {
                super(1);
            }

            @Override
            public Object invoke(Object item) {
                onBrokerSelected((BrokerItem) item);
                return Unit.INSTANCE;
            }

            /**
             * The subscription receives the new code and both preferences are written before
             * saveToCache, so the next onSubscribe reads back the same broker it just cached.
             */
            public final void onBrokerSelected(BrokerItem brokerWrapper) {
                Intrinsics.checkParameterIsNotNull(brokerWrapper, "brokerWrapper");
                BrokerSymbolSubscription liveObject = BrokerCustodyViewModel.this.getLiveObject();
                liveObject.setBroker(brokerWrapper.getCode());
                BrokerCustodyViewModel.this.setBrokerName(brokerWrapper.getTitle());
                BrokerCustodyViewModel.this.setBrokerCode(brokerWrapper.getCode());
                liveObject.saveToCache();
            }
        }

        BrokerSearchListener listener = new BrokerSearchListener();
        // Each subscribe installs a new listener through setBrokerChangeListener, and
        // onUnSubscribe leaves it in place.
        searchModel.setBrokerChangeListener(broker -> {
            listener.invoke(broker);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onUnSubscribe() {
        this.getLiveObject().removeObserver((LiveObjectListener) this);
    }

    public BrokerCustodyViewModel(DXMarketApplication app) {
        super(app);
    }
}
