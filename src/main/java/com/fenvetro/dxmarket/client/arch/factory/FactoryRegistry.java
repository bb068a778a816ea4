/*
 * Process-wide singleton holding one ViewModelFactory, one DelegateFactory and one
 * ViewHolderFactory. The Companion instance exposes them, and ScreenFragment calls it to create
 * its view holders, their models and its data source. Factories are set through the FactoryBuilder
 * from Companion.createBuilder. Every Companion call reads the current factory at the moment it is
 * made, so registration must come before the first screen attaches, and replacing a factory only
 * affects later calls.
 */
package com.fenvetro.dxmarket.client.arch.factory;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.fenvetro.dxmarket.client.arch.Screen;
import com.fenvetro.dxmarket.client.arch.ScreenFragment;
import com.fenvetro.dxmarket.client.arch.ViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.datasource.DataSource;

import java.util.List;

public final class FactoryRegistry {
    private static final FactoryRegistry instance = new FactoryRegistry();

    /**
     * Null until set; the Companion methods use these without a check, so an unset factory throws
     * NullPointerException on first use.
     */
    public ViewModelFactory viewModelFactory;
    public DelegateFactory delegatesFactory;
    public ViewHolderFactory viewHolderFactory;


    private FactoryRegistry() {}

    public final ViewHolderFactory getViewHolderFactory() {
        return this.viewHolderFactory;
    }

    public final void setDelegatesFactory(DelegateFactory delegateFactory) {
        this.delegatesFactory = delegateFactory;
    }

    public final void setViewHolderFactory(ViewHolderFactory viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
    }

    public final void setViewModelFactory(ViewModelFactory viewModelFactory) {
        this.viewModelFactory = viewModelFactory;
    }

    public final ViewModelFactory getViewModelFactory() {
        return this.viewModelFactory;
    }

    public final DelegateFactory getDelegatesFactory() {
        return this.delegatesFactory;
    }

    /**
     * Stateless entry point; its only instance is the static Companion field, and every method
     * reads the registry through getInstance.
     */
    public static final class Companion {

        /**
         * Provide model to the the screen by tokens
         */
        public final ViewModel createViewModel(Screen screenFragment, String viewHolderToken, boolean landscape) {
            return FactoryRegistry.getInstance().getViewModelFactory().createViewModel(screenFragment, viewHolderToken, landscape);
        }

        public final FactoryBuilder createBuilder() {
            return new FactoryBuilder(FactoryRegistry.getInstance());
        }

        public final DataSource createDelegate(ScreenFragment screenFragment) {
            return FactoryRegistry.getInstance().getDelegatesFactory().createDelegate(screenFragment);
        }

        /**
         * The factory takes its arguments in a different order, with rootView first and the
         * lifecycle owner second.
         */
        public final List<ViewHolder<? extends ViewModel>> createViewHolders(LifecycleOwner screenFragment, String token, boolean landscape, View rootView) {
            ViewHolderFactory viewHolderFactory = FactoryRegistry.getInstance().getViewHolderFactory();
            return viewHolderFactory.createViewHolders(rootView, screenFragment, token, landscape);
        }

        /**
         * Called when a screen is destroyed without a configuration change.
         */
        public final void checkToken(String screenToken) {
        }


        private Companion() {}
    }

    /**
     * Static shortcut that passes its arguments unchanged to Companion.createViewModel.
     */
    public static ViewModel createViewModel(Screen screen, String viewHolderToken, boolean landscape) {
        return Companion.createViewModel(screen, viewHolderToken, landscape);
    }

    public static final FactoryRegistry getInstance() {
        return instance;
    }

    public static final Companion Companion = new Companion();
}
