/*
 * Supplies a ViewModel for a view holder, given its screen, its class-name token and the
 * orientation.
 */
package com.fenvetro.dxmarket.client.arch.factory;

import androidx.lifecycle.ViewModel;

import com.fenvetro.dxmarket.client.arch.Screen;

public interface ViewModelFactory {
    ViewModel createViewModel(Screen fragment, String token, boolean landscape);
}
