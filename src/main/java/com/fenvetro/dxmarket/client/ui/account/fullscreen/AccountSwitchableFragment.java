/*
 * Data screen built in a collapsed or a full-screen form, fixed at construction, which chooses its
 * holders and layout value from that flag. While started, it registers itself as the app's
 * full-screen filter. accept never changes the flag; it posts an account event built by the
 * subclass to request the other form.
 */
package com.fenvetro.dxmarket.client.ui.account.fullscreen;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.navigation.BooleanFilter;
import com.fenvetro.dxmarket.client.ui.account.AccountListItem;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.quote.details.FullScreenDataHolder;
import com.fenvetro.mobtr.core.DataSubscription;

public abstract class AccountSwitchableFragment extends DataScreen implements BooleanFilter {
    private final boolean fullScreen;

    protected AccountSwitchableFragment(Context context, boolean fsm) {
        super(context);
        this.fullScreen = fsm;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public abstract int getCollapsedCount();

    protected void updateAccounts() {
        for (DataSubscription sub : getDataSources()) {
            // Sends each data source's current snapshot to the parts.
            notifyParts(sub.getSnapshot());
        }
    }

    protected abstract AccountListItem createAccountEvent(boolean fs);

    @Override
    protected final BaseViewHolder[] createParts(View view) {
        return isFullScreen() ? createFullScreenHolders(view) : createCollapsedHolders(view);
    }

    @Override
    protected final int getLayoutResId() {
        // Returns getFullScreenCount or getCollapsedCount, depending on the fixed mode.
        return isFullScreen() ? getFullScreenCount() : getCollapsedCount();
    }

    @Override
    public boolean accept(boolean filter) {
        // Acts only when FullScreenDataHolder allows full screen. For example, if the screen is
        // full screen and filter is false, it posts a collapse event and returns true; if filter
        // already matches the mode, it returns false.
        FullScreenDataHolder holder = getApp().getDataStore().get(FullScreenDataHolder.class);
        if (holder.isAllowFullScreen()) {
            if (isFullScreen() && !filter) {
                setFullScreen(false);
                return true;
            } else if (!isFullScreen() && filter) {
                setFullScreen(true);
                return true;
            }
        }
        return false;
    }

    protected abstract BaseViewHolder[] createCollapsedHolders(View view);

    @Override
    public void becomeUpToDate(DataSubscription sub) {
        hideLoading();
    }

    public abstract int getFullScreenCount();

    protected void setFullScreen(boolean b) {
        // Only posts the event; the fullScreen field stays as constructed.
        getEventBus().post(createAccountEvent(b));
    }

    protected abstract BaseViewHolder[] createFullScreenHolders(View view);

    @Override
    public void onStart() {
        super.onStart();
        // Paired with clearFilter in onStop, so the filter is registered only while the screen is
        // started.
        getApp().getFullScreenFilterHolder().setFilter(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getApp().getFullScreenFilterHolder().clearFilter();
    }
}
