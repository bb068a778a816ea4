package com.fenvetro.dxmarket.client.ui.generic.datasource;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Draws the divider under the screen's header (a raised header casts its edge) while the screen is
 * started.
 */
public class HeaderDecoration extends EmptyDataSource {
    private final View header;

    public HeaderDecoration(View header) {
        this.header = header;
    }

    @Override
    public void onStart() {
        if (header != null) {
            ViewCompat.setElevation(header, 4 * header.getResources().getDisplayMetrics().density);
        }
    }

    @Override
    public void onStop() {
        if (header != null) {
            ViewCompat.setElevation(header, 0);
        }
    }
}
