/*
 * Immutable header row for an alert, holding a title, a subtitle and the alert. AlertTextVisitor
 * can leave the title or subtitle null and sets the alert only for active alerts.
 */
package com.fenvetro.dxmarket.client.ui.alert.summary;

import com.fenvetro.dxmarket.alert.Alert;

public class TextAlertItem implements AlertItem {

    private final Alert order;
    private final String title;
    private final String subtitle;

    public TextAlertItem(Alert order, String title, String subtitle) {
        this.order = order;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public Alert getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
