package com.fenvetro.dxmarket.client.ui.misc;

import android.content.Context;

/**
 * The vertical list layout manager under the name the editing screens import.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
