/*
 * Builds the view holders for one screen from its inflated root view, the LifecycleOwner they bind
 * to, the screen token and the orientation.
 */
package com.fenvetro.dxmarket.client.arch.factory;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.fenvetro.dxmarket.client.arch.ViewHolder;

import java.util.List;

public interface ViewHolderFactory {
    public List<ViewHolder<? extends ViewModel>> createViewHolders(View rootView,LifecycleOwner lifecycleOwner, String screenId, boolean landscape);
}
