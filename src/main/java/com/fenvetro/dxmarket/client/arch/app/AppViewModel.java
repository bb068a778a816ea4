/*
 * A view model with no state or logic of its own; it only adds a null check on the Application to
 * what BaseViewModel provides.
 */
package com.fenvetro.dxmarket.client.arch.app;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.arch.base.BaseViewModel;

public final class AppViewModel extends BaseViewModel {
    public AppViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
