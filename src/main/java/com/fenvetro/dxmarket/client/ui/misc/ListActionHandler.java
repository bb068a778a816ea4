/*
 * Callbacks a list screen receives when a filter or sort is applied, each with a message to show,
 * or on refresh.
 */
package com.fenvetro.dxmarket.client.ui.misc;

import com.fenvetro.dxmarket.client.ui.notification.model.SnackbarMessage;
import com.fenvetro.dxmarket.client.ui.notification.model.StyledMessage;

public interface ListActionHandler {
    void onFilterApplied(SnackbarMessage message);

    void onSortApplied(StyledMessage message);

    void onRefresh();

    public interface ListCallback {
        void run();
    }
}
