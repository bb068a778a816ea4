/*
 * Login screen controller made of two parts laid over global_fragment_login: the login fields and
 * the server-selection footer. onEvent offers each event to a private visitor first and passes it
 * to the superclass when the visitor returns false. The visitor sends a SERVER_CHANGED config node
 * to every screen part and answers a ServerSelectedEvent by logging the transport service in to
 * that server and environment. refreshData re-registers the screen with the server address holder
 * and selects the default server in the "live" environment. Error messages are stored as the
 * cached last-login value.
 */
package com.fenvetro.dxmarket.client.ui.auth.login;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.net.address.ServerAddressDataHolder;
import com.fenvetro.dxmarket.client.ui.auth.TransportAuthActivity;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.ConfigNode;
import com.fenvetro.dxmarket.client.ui.settings.server.events.ServerSelectedEvent;
import com.fenvetro.dxmobile.global.R;

import kotlin.jvm.internal.Intrinsics;

public final class LoginScreenFragment extends TransportAuthActivity {
    private final DefaultEventVisitor eventHandler;

    public LoginScreenFragment(Context context) {
        super(context);
        // Created in the constructor so it exists before any event can reach onEvent.
        eventHandler = new DefaultEventVisitor() {
            @Override
            public boolean visit(ConfigNode node) {
                // Only the SERVER_CHANGED key is handled here. Returning false lets onEvent hand
                // any other node to the superclass.
                if (Intrinsics.areEqual("SERVER_CHANGED", node.getKey())) {
                    BaseViewHolder[] viewHolders = LoginScreenFragment.getViewHolders(LoginScreenFragment.this);

                    // Let every screen part refresh itself for the newly selected server
                    for (BaseViewHolder viewHolder : viewHolders) {
                        viewHolder.applyUpdate("SERVER_CHANGED");
                    }

                    return true;
                } else {
                    return false;
                }
            }

            /**
             * A server chosen in the select-server dialog (already stored) is connected to at once,
             * so the next login goes to it.
             */
            @Override
            public boolean visit(ServerSelectedEvent event) {
                return getApp().getTransportService().login(event.getServerKey(), event.getEnvironment());
            }
        };
    }

    /**
     * Static accessor that lets the anonymous visitor reach the protected getScreenParts.
     */
    public static final BaseViewHolder[] getViewHolders(LoginScreenFragment screen) {
        return screen.getScreenParts();
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        DXMarketApplication app = getApp();
        // Drops this screen as a server address listener; refreshData registers it again.
        app.getServerAddressHolder().removeListener(this);
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        DXMarketApplication app = getApp();
        // Removing first keeps repeated refreshData calls from adding this screen as a listener
        // more than once.
        app.getServerAddressHolder().removeListener(this);
        app.getServerAddressHolder().addListener(this);
        // Every refresh selects the default server in the live environment, replacing any earlier
        // selection.
        DataHolder dataHolder = getConfig(ServerAddressDataHolder.class);
        ((ServerAddressDataHolder) dataHolder).selectServer(((ServerAddressDataHolder) dataHolder).getDefaultServer(), "live");
    }

    @Override
    protected void showError(String errorMessage) {
        // A null message is ignored, which leaves the cached last-login value unchanged.
        if (errorMessage != null) {
            DXMarketApplication app = getApp();
            app.getCacheManagerField().lastLogin().set(errorMessage);
        }

    }

    @Override
    public boolean onEvent(Event event) {
        // The || short-circuits, so the superclass sees the event only when the visitor returns
        // false.
        return event.visitIssueDetails(eventHandler) || super.onEvent(event);
    }

    @Override
    protected BaseViewHolder<?>[] createParts(View resultView) {
        // Index 0 holds the login fields and index 1 the server footer. Both share resultView and
        // take this screen as their listener, so their events come back through onEvent.
        BaseViewHolder[] parts = new BaseViewHolder[2];
        Context context = getContext();
        EventListener listener = this;
        parts[0] = new GlbLoginFieldsViewHolder(context, resultView, listener);
        context = getContext();
        parts[1] = new GlbServerSelectionViewHolder(context, resultView, listener);
        return parts;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.global_fragment_login;
    }
}
