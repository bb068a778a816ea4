/*
 * Holds a broker's title and code behind non-null getters; BrokerSearchViewModel uses the title as
 * the activity title once a broker is picked.
 */
package com.fenvetro.dxmarket.client.ui.custody.search;

import androidx.annotation.NonNull;

public final class BrokerItem {
    private String title;
    private String code;

    @SuppressWarnings("WeakerAccess")
    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public String getCode() {
        return code;
    }
}
