/*
 * Event describing a details page to open: its url, a download key, a title resource, the
 * analytics screen and whether a button is shown. DownloadFragment.newInstance copies every field
 * into the fragment's arguments. The download key later serves as the screen's extra url.
 * visitIssueDetails dispatches to the visitor's overload for this type.
 */
package com.fenvetro.dxmarket.client.ui.info.download;

import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class DetailsEvent extends SourceEvent {
    private final String url;
    private final String downloadKey;
    private final int titleRes;
    /**
     * DownloadFragment.newInstance reads this value's id, so it must be non-null when the event is
     * used there.
     */
    private final ScreenType analyticsScreen;
    private final boolean showButton;

    public DetailsEvent(Object source, String url, String downloadKey, int titleRes, ScreenType analyticsScreen, boolean showButton) {
        super(source);
        this.url = url;
        this.downloadKey = downloadKey;
        this.titleRes = titleRes;
        this.analyticsScreen = analyticsScreen;
        this.showButton = showButton;
    }

    public ScreenType getAnalyticsScreen() {
        return analyticsScreen;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadKey() {
        return downloadKey;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public boolean shouldShowButton() {
        return showButton;
    }
}
