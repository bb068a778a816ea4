/*
 * A data screen that shows the selected account's figures from the shared account subscription,
 * declaring GlbAccountInfoDataHolder as the data it needs. It splits its layout into an account
 * info view holder and an instrument type slider holder. The data is pushed again through
 * dataChanged when the session reports an account selection or when a config event for the
 * INSTRUMENT_TYPE key arrives. Any other event goes to the base screen.
 */
package com.fenvetro.dxmarket.client.ui.account.info;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.account.AccountSession.SelectionListener;
import com.fenvetro.dxmarket.client.config.ComponentProvider;
import com.fenvetro.dxmarket.client.live.AccountSubscription;
import com.fenvetro.dxmarket.client.ui.account.GlbAccountInfoDataHolder;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.ContentStateController;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.ConfigNode;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobtr.core.DataSubscription;

import java.util.Collections;
import java.util.List;

public final class AccountInfoScreen extends DataScreen implements SelectionListener {
    /**
     * Created once in the constructor with this screen as its state host, and handed to the base
     * class through getPresenter.
     */
    private final ContentStateController dataLoader;
    /**
     * Gets the first look at every event in onEvent, ahead of the base screen's handling.
     */
    private final DefaultEventVisitor eventListener;

    @Override
    protected void onInitialize() {
        super.onInitialize();
        DXMarketApplication app = this.getApp();
        // Takes this screen off the session's selection listeners. refreshData is the step that
        // adds it back, so account selection callbacks only arrive after a refresh.
        app.getSessionState().removeListener((SelectionListener) this);
    }

    @Override
    protected List getDataClasses() {
        return Collections.singletonList(GlbAccountInfoDataHolder.class);
    }

    @Override
    public void onAccountSelected(int selection) {
        // The data is fetched again rather than cached, so the subscription in use is whatever
        // getData returns at the moment the account changes.
        this.dataChanged(this.getData());
    }

    @Override
    public boolean onEvent(Event event) {
        // Short-circuits: when the visitor handles the event, the base screen never sees it.
        // Unhandled events, such as config keys other than INSTRUMENT_TYPE, fall through to
        // super.onEvent.
        return event.visitIssueDetails((Visitor) this.eventListener) || super.onEvent(event);
    }

    @Override
    protected BaseViewHolder<?>[] createParts(View resultView) {
        // The order is fixed: index 0 is the info holder and index 1 is the aggregation slider.
        // Both bind into the same inflated view, report back to this screen as their event
        // listener, and use the string provider from the application component.
        BaseViewHolder<?>[] parts = new BaseViewHolder[2];
        Context context = this.getContext();
        EventListener listener = (EventListener) this;
        DXMarketApplication app = this.getApp();
        ComponentProvider componentProvider = app.getComponent();
        ValueFormatter formatter = componentProvider.getStringProvider();
        parts[0] = (BaseViewHolder) (new GlbAccountInfoViewHolder(context, resultView, listener, formatter));
        Context sliderContext = this.getContext();
        DXMarketApplication sliderApp = this.getApp();
        componentProvider = sliderApp.getComponent();
        formatter = componentProvider.getStringProvider();
        GlbScreen screen = GlbScreen.ACCOUNT_INFO;
        parts[1] = (BaseViewHolder) (new GlbAccountInfoAggregationSliderViewHolder(sliderContext, resultView, listener, formatter, screen));
        return parts;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.global_fragment_account_info;
    }

    @Override
    protected DataSubscription getData() {
        // Looked up from the application's transport registry on every call, and used both for the
        // base data flow and for the reloads in onAccountSelected and in the config visitor.
        AccountSubscription subscription = AccountSubscription.getInstance(getApp().getTransportRegistry());
        return (DataSubscription) subscription;
    }

    @Override
    protected ContentStateController getPresenter() {
        return this.dataLoader;
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        DXMarketApplication app = this.getApp();
        // Registers only after the base refresh has run, so a selection change triggers
        // dataChanged on data that is already being loaded.
        app.getSessionState().addListener((SelectionListener) this);
    }

    public AccountInfoScreen(Context context) {
        super(context);
        this.dataLoader = new ContentStateController(context, (ContentStateController.StateHost) this);
        // The anonymous visitor holds a reference to this screen so that it can call dataChanged
        // and getData on it.
        this.eventListener = new DefaultEventVisitor() {
            @Override
            public boolean visit(ConfigNode event) {
                // A change of the instrument type setting reloads the account data
                if ("INSTRUMENT_TYPE".equals(event.getKey())) {
                    AccountInfoScreen.this.dataChanged(AccountInfoScreen.this.getData());
                    return true;
                } else {
                    return false;
                }
            }
        };
    }
}
