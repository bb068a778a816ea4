/*
 * Adds analytics decoration to the full-screen chart, choosing the reported screen name from the
 * screen index stored in the arguments.
 */
package com.fenvetro.dxmarket.client.ui.fullscreen;

import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.generic.datasource.AnalyticsDataSource;
import com.fenvetro.dxmarket.client.ui.generic.datasource.CompositeDataSource;
import com.fenvetro.dxmarket.client.ui.generic.datasource.DataSource;

import java.util.Collections;

public class GlbFullScreenChartFragment extends FullScreenChartFragment {

    @Override
    protected DataSource createDecoration() {
        return new CompositeDataSource(Collections.singletonList(new AnalyticsDataSource(getDashboardApplication().getAnalytics(), getChartType())));
    }

    /**
     * Only ORDER_EDITOR maps to the order editor name; every other screen reports newsDetail, and
     * a missing key is read as index 0.
     */
    private ScreenType getChartType() {
        final int screenCode = getArguments().getInt("_KEY_SCREEN_");
        GlbScreen screen = GlbScreen.Companion.fromIndex(screenCode);
        if (GlbScreen.ORDER_EDITOR == screen) {
            return ScreenNames.orderEditor;
        } else {
            return ScreenNames.newsDetail;
        }
    }

}
