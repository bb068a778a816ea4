/*
 * Hosts the view built from a ViewTree's root as its single child. Setting a new tree first
 * removes the old views and then rebuilds everything from the root, and the adapter must not be
 * null.
 */
package com.fenvetro.dxmarket.client.ui.misc.keyvalue;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class KeyValueLayout extends FrameLayout {

    private ViewTree adapter;

    public KeyValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewTree getAdapter() {
        return adapter;
    }

    public void setAdapter(ViewTree adapter) {
        if (this.adapter != null) {
            removeAllViews();
        }
        this.adapter = adapter;
        addView(adapter.getRoot().createView(getContext()));
    }

}
