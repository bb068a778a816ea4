/*
 * Column setup screen for the orders, portfolio and model portfolio tables. Factory.newInstance
 * stores the target screen in the fragment arguments under the base class's screen key. The
 * presenter is an AccountTablePresenter built for that screen with the hosting activity as
 * context, and the reported screen name is chosen from the same value. The cache map is cleared
 * when the view is destroyed.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.column.setup.ColumnsSetupFragment;
import com.fenvetro.dxmarket.client.ui.column.setup.SelectableItemsScreen;
import com.fenvetro.dxmarket.client.util.ViewUtils;

import java.util.HashMap;

public final class AccountTableFragment extends ColumnsSetupFragment {

    public static final Factory factory = new Factory();

    /**
     * Needs an attached activity; if it is called before attach or after detach it throws
     * NullPointerException.
     */
    protected SelectableItemsScreen createPresenter() {
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }

        return (SelectableItemsScreen) (new AccountTablePresenter((Context) activity, this.getScreen()));
    }

    @Override
    protected ScreenType getScreenType() {
        // ORDERS maps to ordersSettings, PORTFOLIO and MODEL_PORTFOLIO share portfolioSettings,
        // and any other screen throws IllegalArgumentException.
        if (GlbScreen.ORDERS == this.getScreen()) {
            return ScreenNames.ordersSettings;
        }
        if (GlbScreen.PORTFOLIO != this.getScreen() && GlbScreen.MODEL_PORTFOLIO != this.getScreen()) {
            throw new IllegalArgumentException("Unsupported screen " + this.getScreen());
        }
        return ScreenNames.portfolioSettings;
    }

    @Override
    public BaseScreen getTablePresenter() {
        // A new presenter is built on every call; nothing here keeps the previous one.
        return createPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    @Override
    public void clearCache() {
        // The null check lets clearCache run safely when no map has been created yet.
        if (this.cache != null) {
            this.cache.clear();
        }

    }

    private HashMap cache;

    public static final class Factory {

        /**
         * The screen is cast to Parcelable and stored under the key from the base companion, which
         * is where the base class reads it back.
         */
        public final AccountTableFragment newInstance(GlbScreen screen) {
            AccountTableFragment fragment = new AccountTableFragment();
            Bundle arguments = ViewUtils.newBundleBuilder()
                    .putParcelable(ColumnsSetupFragment.Companion.getScreenKey(), (Parcelable) screen).build();
            fragment.setArguments(arguments);
            return fragment;
        }

        /**
         * The private constructor leaves the static factory field as the only instance.
         */
        private Factory() {
        }

    }
}
