/*
 * Base view model that gives subclasses the Application as a DXMarketApplication and holds a
 * screen token string that callers read and write.
 */
package com.fenvetro.dxmarket.client.arch.base;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;

public class BaseViewModel extends AndroidViewModel {
    /**
     * Starts empty and never holds null, because the setter's Kotlin null check throws on null.
     */
    private String screenToken = "";

    protected DXMarketApplication getApp() {
        Application application = getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
        // The cast throws ClassCastException if the process's Application class is not
        // DXMarketApplication.
        return (DXMarketApplication) application;
    }

    public final String getScreenToken() {
        return this.screenToken;
    }

    public final void setScreenToken(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.screenToken = str;
    }

    public BaseViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
