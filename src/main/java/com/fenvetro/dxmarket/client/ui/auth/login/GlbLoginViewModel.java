/*
 * Holds only the most recently set agreements list. It starts as ElementList.EMPTY_LIST, so
 * getLastAgreements returns an empty list rather than null until a caller sets another value.
 */
package com.fenvetro.dxmarket.client.ui.auth.login;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.arch.base.BaseViewModel;
import com.fenvetro.dxmarket.client.data.Repository;
import com.fenvetro.mobtr.api.ElementList;

public final class GlbLoginViewModel extends BaseViewModel implements Repository {
    private ElementList lastAgreements;

    public GlbLoginViewModel(DXMarketApplication application) {
        super(application);
        this.lastAgreements = ElementList.EMPTY_LIST;
    }

    public final ElementList getLastAgreements() {
        return this.lastAgreements;
    }

    /**
     * There is nothing to load here, because the only state is lastAgreements.
     */
    @Override
    public void init() {
    }

    @Override
    public boolean isUserDependent() {
        return false;
    }

    @Override
    public void retire() {
    }

    public final void setLastAgreements(ElementList lastAgreements) {
        this.lastAgreements = lastAgreements;
    }
}
