/*
 * ContextFactory that builds a DefaultPresenter for each request. Every presenter shares the
 * Context given at construction and receives the caller's ResultListener.
 */
package com.fenvetro.dxmarket.client.config;

import android.content.Context;

import com.fenvetro.dxmarket.client.actions.ActionContext;
import com.fenvetro.dxmarket.client.actions.ContextFactory;
import com.fenvetro.dxmarket.client.actions.ResultListener;
import com.fenvetro.dxmarket.client.ui.generic.presenter.DefaultPresenter;

public class DefaultViewFactory implements ContextFactory {
    /**
     * Held for the factory's whole lifetime, so an Activity context stays referenced for as long
     * as the factory does.
     */
    private final Context context;

    public DefaultViewFactory(Context context) {
        this.context = context;
    }

    @Override // com.fenvetro.dxmarket.client.actions.ContextFactory
    public ActionContext createContext(ResultListener listener) {
        // Each call creates a new presenter; none is cached or reused.
        return new DefaultPresenter(this.context, listener);
    }
}
