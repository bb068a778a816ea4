/*
 * Two recommendation statuses, each holding a string resource id that callers read through
 * getLabelRes to show its label.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.platform;

import com.fenvetro.dxmobile.global.R;

public enum RecommendationStatus {
    OPEN(R.string.current_recommendations),
    CLOSED(R.string.closed_recommendations);

    private final int labelRes;

    private RecommendationStatus(int labelRes) {
        this.labelRes = labelRes;
    }

    public final int getLabelRes() {
        return this.labelRes;
    }
}
