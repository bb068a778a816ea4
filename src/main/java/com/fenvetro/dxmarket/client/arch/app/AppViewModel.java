package com.fenvetro.dxmarket.client.arch.app;

import android.app.Application;

import c.f.b.k;

import com.fenvetro.dxmarket.client.arch.base.BaseViewModel;

/**
 * Adds no state or behaviour to BaseViewModel.
 */
public final class AppViewModel extends BaseViewModel {
    public AppViewModel(Application application) {
        super(application);
        k.b(application, "application");
    }
}
