package com.fenvetro.dxmarket.client.ui.misc.divider;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link DividerCallbacks} under the name the column setup screen uses.
 */
public class DividerAdapterHelper extends DividerCallbacks {

    public DividerAdapterHelper(Context context, RecyclerView.Adapter<?> adapter) {
        super(context, adapter);
    }
}
