/*
 * Concrete full-screen activity that supplies portfolio, model-portfolio, watchlist and orders
 * fragments and its own layout. The broker-custody type throws UnsupportedOperationException
 * instead. The protected new* factories let a subclass return subtypes without overriding the
 * create methods.
 */
package com.fenvetro.dxmarket.client.ui.account.fullscreen;

import com.fenvetro.dxmarket.client.ui.account.orders.OrdersFragment;
import com.fenvetro.dxmarket.client.ui.account.portfolio.PortfolioFragment;
import com.fenvetro.dxmarket.client.ui.account.portfolio.modelportfolio.ModelPortfolioFragment;
import com.fenvetro.dxmarket.client.ui.feed.watchlist.WatchlistFragment;
import com.fenvetro.dxmarket.client.ui.generic.BaseFragment;
import com.fenvetro.dxmobile.global.R;

public final class GlbAccountFullScreenActivity extends AccountFullScreenActivity {

    @Override
    public BaseFragment createPortfolioFragment() {
        return newPortfolioFragment();
    }

    @Override
    public BaseFragment createModelPortfolioFragment() {
        return newModelPortfolioFragment();
    }

    /**
     * Subclasses can override this to return a PortfolioFragment subtype.
     */
    protected PortfolioFragment newPortfolioFragment() {
        return new PortfolioFragment();
    }

    @Override
    protected BaseFragment createWatchlistFragment() {
        return new WatchlistFragment();
    }

    @Override
    public BaseFragment createOrdersFragment() {
        return newOrdersFragment();
    }

    @Override
    protected BaseFragment createBrokerCustodyFragment() {
        // An intent with data type 4 reaches here through resolveFullScreenFragment and fails when
        // the root fragment is built.
        throw new UnsupportedOperationException("BrokerCustodyFragment is not supported in Global!");
    }

    protected ModelPortfolioFragment newModelPortfolioFragment() {
        return new ModelPortfolioFragment();
    }

    protected OrdersFragment newOrdersFragment() {
        return new OrdersFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global_activity_account_fullscreen;
    }
}
