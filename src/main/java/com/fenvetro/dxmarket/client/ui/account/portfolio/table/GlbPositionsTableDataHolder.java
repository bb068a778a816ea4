/*
 * Gives the portfolio positions table its default columns for each instrument type from
 * ColumnSetVisitor. It keeps the saved column setup as XML in the active config's
 * portfolioColumnsSetup entry. persistBundle and loadBundle are a matched pair that convert
 * through AppUtils.bundleToXml and xmlToBundle.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio.table;

import android.os.Bundle;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.account.table.InstrumentTypeTableDataHolder;
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;
import com.fenvetro.dxmarket.client.util.AppUtils;

import java.util.List;

/**
 * Loads/stores data for the positions table inside the portfolio page.
 */
public class GlbPositionsTableDataHolder extends InstrumentTypeTableDataHolder {

    public GlbPositionsTableDataHolder(DXMarketApplication application) {
        super(application);
    }

    @Override
    public List<OrderColumn> createDefaultColumns(InstrumentType instrumentType) {
        return instrumentType.accept(new ColumnSetVisitor());
    }

    @Override
    protected void persistBundle(Bundle dataForSaving) {
        // The active config is looked up on each call, so saving and loading act on whichever
        // config is active at that moment.
        DXMarketApplication app = getApplication();
        app.getActiveConfig().portfolioColumnsSetup().set(AppUtils.bundleToXml(dataForSaving));
    }

    @Override
    protected Bundle loadBundle() {
        DXMarketApplication app = getApplication();
        return AppUtils.xmlToBundle(app.getActiveConfig().portfolioColumnsSetup().get());
    }

    @Override
    protected String getStatePrefix() {
        // The prefix is the enum constant's name, PORTFOLIO.
        return GlbScreen.PORTFOLIO.name();
    }
}
