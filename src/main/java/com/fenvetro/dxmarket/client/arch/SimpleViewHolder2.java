package com.fenvetro.dxmarket.client.arch;

import android.view.View;

import androidx.lifecycle.ViewModel;

/**
 * Simplified version of view holder. No model is set as part of lifecycle (subclasses may create their own model if needed).
 */
public abstract class SimpleViewHolder2 extends ViewHolder<ViewModel> {
    /**
     * The base receives EmptyLifecycleOwner, so its lifecycle is always DESTROYED.
     */
    public SimpleViewHolder2(View rootView, String screenToken) {
        // the fourth constructor argument is left at its default value (mask 8)
        super(rootView, EmptyLifecycleOwner.INSTANCE, screenToken);
    }

    /**
     * Final, so subclasses cannot react to setModel through this hook.
     */
    @Override
    protected final void onModelSet() {
        // Does nothing! Subclasses should create and setup the model themselves
    }
}
