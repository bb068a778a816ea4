/*
 * Concrete search activity. The base SearchActivity reads the search type from the intent to
 * decide which fragment to build. This class answers with a SearchFragment for plain search and
 * for selection, and a WatchlistSearchFragment for watchlists, each given the intent extras as its
 * arguments. The static COMPANION builds launch intents aimed at this class, one per search type,
 * by delegating to the base class factories.
 */
package com.fenvetro.dxmarket.client.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvetro.dxmarket.client.ui.generic.BaseFragment;
import com.fenvetro.dxmarket.client.ui.search.screen.SearchFragment;
import com.fenvetro.dxmarket.client.ui.search.viewholder.WatchlistSearchFragment;

public final class GlbSearchActivity extends SearchActivity {
    public static final Companion COMPANION = new Companion();

    @Override
    protected BaseFragment createSearchFragment(Bundle extras) {
        BaseFragment baseFragment = new SearchFragment();
        baseFragment.setArguments(extras);
        return baseFragment;
    }

    @Override
    protected BaseFragment createSelectFragment(Bundle extras) {
        BaseFragment baseFragment = new SearchFragment();
        baseFragment.setArguments(extras);
        return baseFragment;
    }

    @Override
    protected BaseFragment createWatchlistFragment(Bundle extras) {
        BaseFragment baseFragment = new WatchlistSearchFragment();
        baseFragment.setArguments(extras);
        return baseFragment;
    }

    /**
     * Holder for the intent factories; its private constructor leaves COMPANION as the only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final Intent newSearchIntent(Context context) {
            Intent intent = SearchActivity.newIntent(context, GlbSearchActivity.class);
            return intent;
        }

        public final Intent newOrderIntent(Context context) {
            Intent intent = SearchActivity.newOrderIntent(context, GlbSearchActivity.class);
            return intent;
        }

        public final Intent newSelectIntent(Context context) {
            Intent intent = SearchActivity.newSelectIntent(context, GlbSearchActivity.class);
            return intent;
        }

        /**
         * applyOnExit is stored in the intent as the _APPLY_ON_EXIT_ extra, next to search type 2.
         */
        public final Intent newWatchlistIntent(Context context, boolean applyOnExit) {
            Intent intent = SearchActivity.newWatchlistIntent(context, GlbSearchActivity.class, applyOnExit);
            return intent;
        }
    }
}
