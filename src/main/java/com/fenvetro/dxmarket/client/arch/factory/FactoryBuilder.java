/*
 * Fluent wrapper that writes factories straight into a FactoryRegistry, with one with-method for
 * each of the three factories.
 */
package com.fenvetro.dxmarket.client.arch.factory;

public final class FactoryBuilder {
    /**
     * Each with-method changes this shared registry at once, so there is no build step and a later
     * call replaces an earlier factory.
     */
    private final FactoryRegistry provider;

    public FactoryBuilder(FactoryRegistry provider) {
        this.provider = provider;
    }

    public final FactoryBuilder withDelegatesFactory(DelegateFactory factory) {
        provider.setDelegatesFactory(factory);
        return this;
    }

    public final FactoryBuilder withViewHolderFactory(ViewHolderFactory viewHolderFactory) {
        this.provider.setViewHolderFactory(viewHolderFactory);
        return this;
    }

    public final FactoryBuilder withViewModelFactory(ViewModelFactory viewModelFactory) {
        this.provider.setViewModelFactory(viewModelFactory);
        return this;
    }
}
